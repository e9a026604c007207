/*
 * Sends NoticesReceiver the two intents that raise reminders and checks what they post. A
 * show-notice intent carries a serialized event and an id, and must produce a notification under
 * that id and start NoticeRemindActivity. A ring intent for a stored clock alarm is sent twice
 * with increasing times, and the notification under the alarm's row id must hold the later time.
 */
package cn.ralvitor.ecalendar.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.tools.weather.FreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A reminder whose time comes shows its notification and the reminder screen. */
@RunWith(RobolectricTestRunner.class)
public class NoticesReceiverTest {
    @Before
    public void freshState() {
        FreshState.reset();
    }

    @Test
    public void showNoticeFires() {
        Application app = RuntimeEnvironment.getApplication();
        CalendarEvent event = new CalendarEvent();
        event.id = 7;
        event.title = "Dentist";
        event.lineType = 3;
        Intent intent = new Intent("im.ecloud.ecalendar.pro_ACTION_SUISENT_ECALENDAR_ShowNotice");
        // The event travels as JSON under the extra key festvial, and the separate id extra gives
        // the notification id looked up below.
        intent.putExtra("festvial", event.toJson());
        intent.putExtra("id", 7);
        new NoticesReceiver().onReceive(app, intent);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(7);
        assertNotNull(n);
        assertEquals("Dentist", shadowOf(n).getContentTitle().toString());
        // getNextStartedActivity returns the earliest activity start not yet read, here the
        // reminder screen.
        assertEquals(NoticeRemindActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** A clock alarm that rings again opens, from its notification, at the time it rang last. */
    @Test
    public void alarmNotificationCarriesLatestRingTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CalendarDatabase.getInstance(app);
        CalendarEvent alarm = new CalendarEvent();
        alarm.lineType = 5;
        alarm.subCatId = 5001;
        alarm.title = "Wake up";
        int id = (int) CalendarDatabase.insertCalendarEvent(alarm);
        // Both rings use the same alarm row id, so the second ring's notification must carry its
        // own, later time.
        for (long time : new long[] { 1000000L, 2000000L }) {
            Intent ring = new Intent("im.ecloud.ecalendar.pro_ACTION_SUISENT_ECALENDAR_GETNEEDREMINDID");
            ring.putExtra("alarmId", id);
            ring.putExtra("remindTimeMills", time);
            new NoticesReceiver().onReceive(app, ring);
            // the ring is handled on the receiver's background thread
            CountDownLatch done = new CountDownLatch(1);
            // The latch counts down only when the background handler reaches this task, queued
            // behind the ring's work, so that work is done before the next ring or the assertions.
            BackgroundHandlerHolder.post(done::countDown);
            // A timeout is ignored here and shows up as an assertion failure instead.
            done.await(10, TimeUnit.SECONDS);
        }
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(id);
        assertNotNull(n);
        assertEquals(2000000L, shadowOf(n.contentIntent).getSavedIntent().getLongExtra("remindTimeMills", 0L));
    }
}
