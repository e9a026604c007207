package cn.ralvitor.ecalendar.tools.systemcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.CalendarContract;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.CalendarDataCache;
import cn.ralvitor.ecalendar.tools.task.activity.SystemDetailNewVisionActivity;

import im.ecloud.ecalendar.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;

/** T5: a device-calendar event shows in the month's data and is deleted from its detail screen. */
@RunWith(RobolectricTestRunner.class)
public class DeviceCalendarEventTest {
    private long eventId;
    private long start;

    @Before
    public void setUp() {
        Robolectric.buildContentProvider(FakeCalendarProvider.class).create(CalendarContract.AUTHORITY);
        ContentValues calendar = new ContentValues();
        calendar.put("calendar_displayName", "Work");
        calendar.put("visible", 1);
        RuntimeEnvironment.getApplication().getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, calendar);
        Calendar c = Calendar.getInstance();
        c.set(2026, Calendar.MARCH, 10, 9, 0, 0);
        start = c.getTimeInMillis();
        ContentValues event = new ContentValues();
        event.put("calendar_id", 1);
        event.put("title", "Dentist");
        event.put("dtstart", start);
        event.put("dtend", start + 3600000L);
        eventId = Long.parseLong(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(CalendarContract.Events.CONTENT_URI, event).getLastPathSegment());
        CalendarDataCache.clearCache();
    }

    @Test
    public void eventShowsInItsMonthAndIsDeletedFromItsDetailScreen() throws Exception {
        ArrayList<SystemCalendarEvent> march = CalendarDataCache.getInstance(RuntimeEnvironment.getApplication()).getMonthData(2026, 3);
        assertEquals(1, march.size());
        SystemCalendarEvent shown = march.get(0);
        assertEquals("Dentist", shown.title);
        // opened as the agenda opens a device event (EventActionHandler)
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SystemDetailNewVisionActivity.class)
                .putExtra("startMillis", shown.startMillis).putExtra("id", shown.id).putExtra("endMillis", shown.endMillis)
                .putExtra("dtStart", shown.dtStart).putExtra("calendarId", shown.calendarId);
        SystemDetailNewVisionActivity detail = Robolectric.buildActivity(SystemDetailNewVisionActivity.class, open).setup().get();
        TextView content = detail.findViewById(R.id.tv_content);
        waitFor(() -> "Dentist".equals(content.getText().toString()) ? Boolean.TRUE : null);
        detail.findViewById(R.id.iv_del).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog()).findViewById(R.id.button1).performClick();
        waitFor(() -> detail.isFinishing() ? Boolean.TRUE : null);
        Cursor cursor = detail.getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, "_id=" + eventId, null, null);
        assertEquals(0, cursor.getCount());
        cursor.close();
    }

    /** Runs the main looper until the provider's worker thread has answered. */
    private static <T> T waitFor(java.util.function.Supplier<T> check) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = check.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", false);
        return null;
    }
}
