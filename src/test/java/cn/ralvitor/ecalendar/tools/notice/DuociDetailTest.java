/*
 * Stores a reminder with lineType 5 and sub category 5017 whose data JSON holds one time, opens
 * DuociDetailActivity on its id, and checks the title and the formatted time. The activity loads
 * through its executor. The test therefore shuts the executor down and waits for queued tasks
 * before draining the main looper.
 */
package cn.ralvitor.ecalendar.tools.notice;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

import im.ecloud.ecalendar.pro.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The several-times reminder's detail shows the next of its times. */
@RunWith(RobolectricTestRunner.class)
public class DuociDetailTest {
    @Test
    public void detailShowsTheNextReminderTime() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Forcing 24-hour format makes the time render as "12:00" rather than in 12-hour form.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        CalendarDatabase.getInstance(app);
        CalendarEvent notice = new CalendarEvent();
        notice.lineType = 5;
        notice.subCatId = 5017;
        notice.title = "Pills";
        notice.isRing = 1;
        // The time is in minutes after midnight: 720 / 60 gives 12 hours and 0 minutes, which the
        // assertion expects as "12:00".
        notice.data = "{\"times\":\"720\"}";
        int id = (int) CalendarDatabase.insertCalendarEvent(notice);
        // opened as EventActionHandler opens a 5017 reminder
        Intent intent = new Intent(app, DuociDetailActivity.class).putExtra("id", id).putExtra("sub_catid", 5017).putExtra("catId", -1);
        DuociDetailActivity detail = Robolectric.buildActivity(DuociDetailActivity.class, intent).setup().get();
        // shutdown still lets already submitted tasks run. awaitTermination waits up to five
        // seconds for them, and idleMainLooper then runs whatever they posted to the main thread.
        detail.executor.shutdown();
        detail.executor.awaitTermination(5, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        assertEquals("Pills", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("12:00", ((TextView) detail.findViewById(R.id.tv_time)).getText().toString());
    }
}
