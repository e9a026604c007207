/*
 * Follows a clock alarm from its reminder screen to the ring service. The ring file's path is
 * saved in SettingsManager and registered with Robolectric's media player, and an alarm row is
 * stored whose ring is the default-ring label. The activity is opened with the row id, and the
 * service it starts is built from that intent; the static RingService.ringtone must then point at
 * the saved file.
 */
package cn.ralvitor.ecalendar.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

import im.ecloud.ecalendar.pro.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A clock alarm left on the default ring plays the ring picked in the reminder settings. */
@RunWith(RobolectricTestRunner.class)
public class AlarmRemindFgmActivityTest {
    @Test
    public void alarmOnTheDefaultRingPlaysTheStoredRing() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File ring = new File(app.getFilesDir(), "bell.ogg");
        // The bytes are arbitrary; only the file's existence and path are used.
        Files.write(ring.toPath(), new byte[]{1, 2, 3});
        SettingsManager.getInstance(app).setRingPath(ring.getPath());
        // Robolectric's player takes only the sources it is told of
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(ring)), new ShadowMediaPlayer.MediaInfo());
        CalendarDatabase.getInstance(app);
        CalendarEvent alarm = new CalendarEvent();
        alarm.lineType = 5;
        alarm.subCatId = 5001;
        alarm.title = "Wake up";
        alarm.isRing = 1;
        // The label text, not a path, is stored as the ring; this is the case that must fall back
        // to the ring path saved in the settings.
        alarm.ring = app.getString(R.string.useDefaultRing);
        int id = (int) CalendarDatabase.insertCalendarEvent(alarm);

        // opened as NoticesReceiver opens a ringing alarm
        Intent intent = new Intent(app, AlarmRemindFgmActivity.class).putExtra("alarmId", id);
        ActivityController<AlarmRemindFgmActivity> controller = Robolectric.buildActivity(AlarmRemindFgmActivity.class, intent).setup();
        Intent started = shadowOf(controller.get()).getNextStartedService();
        // Robolectric does not run started services, so the captured intent is delivered by hand:
        // create, then onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(RingService.class, started).create().startCommand(0, 1);
        assertEquals(Uri.fromFile(ring), RingService.ringtone.getUri());
        controller.destroy();
    }
}
