package cn.ralvitor.ecalendar.tools.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;

import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

import im.ecloud.ecalendar.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * T10: an alarm set in NoticeAddActivity (sub category 5001) is stored as a new reminder row
 * (lineType 5) when the screen is left, and the screen closes with RESULT_OK.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmReminderTest {
    @Test
    public void leavingTheScreenStoresTheAlarm() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeAddActivity.class);
        intent.putExtra("sub_catid", 5001);
        intent.putExtra("title", "Wake up");
        NoticeAddActivity activity = Robolectric.buildActivity(NoticeAddActivity.class, intent).setup().get();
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
    }
}
