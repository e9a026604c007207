package cn.ralvitor.ecalendar.tools.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.Settings;

import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

import im.ecloud.ecalendar.pro.R;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

/**
 * An alarm set in NoticeAddActivity (sub category 5001) is stored as a new reminder row
 * (lineType 5) when the screen is left, the screen closes with RESULT_OK, and the DBCHANGED
 * broadcast the app then sends makes AlarmsReceiver arm the alarm with AlarmManager.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmReminderTest {
    @Test
    public void leavingTheScreenStoresAndSchedulesTheAlarm() throws Exception {
        Calendar ring = Calendar.getInstance();
        ring.set(Calendar.SECOND, 0);
        ring.set(Calendar.MILLISECOND, 0);
        ring.add(Calendar.MINUTE, 2);
        // A one-time alarm is for today, so the two minutes before midnight can't be tested.
        assumeTrue(ring.get(Calendar.DAY_OF_YEAR) == Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
        Context app = RuntimeEnvironment.getApplication();
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        Intent intent = new Intent(app, NoticeAddActivity.class);
        intent.putExtra("sub_catid", 5001);
        intent.putExtra("title", "Wake up");
        NoticeAddActivity activity = Robolectric.buildActivity(NoticeAddActivity.class, intent).setup().get();
        activity.calendarFragment.hourWheel.setCurrentItem(ring.get(Calendar.HOUR_OF_DAY));
        activity.calendarFragment.minuteWheel.setCurrentItem(ring.get(Calendar.MINUTE));
        activity.findViewById(R.id.layout_back).performClick();

        int id = activity.calendarFragment.alarm.id;
        assertTrue(id > 0);
        Cursor cursor = CalendarDatabase.queryActiveEventById(id);
        assertTrue(cursor.moveToFirst());
        assertEquals("Wake up", cursor.getString(cursor.getColumnIndex("title")));
        assertEquals(5, cursor.getInt(cursor.getColumnIndex("lineType")));
        cursor.close();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        // The DBCHANGED broadcast and the rescheduling run on worker threads; the main looper
        // delivers the broadcast to the manifest receiver.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (int i = 0; i < 50 && alarms.peekNextScheduledAlarm() == null; i++) {
            ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertTrue(alarm != null);
        assertEquals(ring.getTimeInMillis(), alarm.triggerAtTime);
    }
}
