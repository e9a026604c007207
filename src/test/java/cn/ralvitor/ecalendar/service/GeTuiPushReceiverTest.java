/*
 * Feeds GeTuiPushReceiver an intent shaped like a push delivery and checks the posted
 * notification. The payload is JSON bytes in which A becomes the notification title, B is a second
 * string and C is a nested object with fields a and b. The first test sends a web link in b; the
 * second sends a non-numeric text in b, with a user id stored first.
 */
package cn.ralvitor.ecalendar.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.ecalendar.tools.weather.FreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A pushed web-page message becomes a notification. */
@RunWith(RobolectricTestRunner.class)
public class GeTuiPushReceiverTest {
    @Before
    public void freshState() {
        FreshState.reset();
    }

    @Test
    public void webPushNotifies() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.igexin.sdk.action.ecalendar");
        intent.putExtra("action", 10001);
        intent.putExtra("taskid", "t1");
        intent.putExtra("messageid", "m1");
        intent.putExtra("payload", "{\"A\":\"News\",\"B\":\"Read more\",\"C\":{\"a\":1,\"b\":\"http://news.example/1\"}}".getBytes());
        new GeTuiPushReceiver().onReceive(app, intent);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must be posted, and its title is read through the shadow
        // notification.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertEquals("News", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle().toString());
    }

    /** A task push whose id is not a number still becomes a notification. */
    @Test
    public void taskPushWithTextSidNotifies() {
        Application app = RuntimeEnvironment.getApplication();
        // The user id is stored before the push arrives, so the task path runs with one set.
        SyncPreferences.getInstance(app).setUserId("7");
        Intent intent = new Intent("com.igexin.sdk.action.ecalendar");
        intent.putExtra("action", 10001);
        // b holds text, not a number, so posting must not depend on parsing it as one.
        intent.putExtra("payload", "{\"A\":\"Shared task\",\"B\":\"Lunch\",\"C\":{\"a\":9,\"b\":\"task-ab\"}}".getBytes());
        new GeTuiPushReceiver().onReceive(app, intent);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertEquals("Shared task", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentTitle().toString());
    }
}
