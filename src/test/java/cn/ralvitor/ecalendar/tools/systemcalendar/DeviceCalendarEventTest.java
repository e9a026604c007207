/*
 * Binds FakeCalendarProvider to the calendar authority and seeds one visible calendar and one
 * hour-long event. It then clears CalendarDataCache so each test reads the seeded rows. The first
 * test finds the event in March 2026 through the cache and opens the detail activity with that
 * entry's extras. It deletes the event through the confirmation dialog and checks that the events
 * table has no row with its id. The second test adds a 30-minute alert reminder and changes the
 * title through the activity-for-result round trip. It closes the screen, joins threads started
 * meanwhile, and checks the new title and the reminder row.
 */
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;

/** A device-calendar event shows in the month's data and is deleted from its detail screen. */
@RunWith(RobolectricTestRunner.class)
public class DeviceCalendarEventTest {
    /**
     * This is the row id the provider returned for the seeded event, and every later query selects
     * by it.
     */
    private long eventId;
    private long start;

    @Before
    public void setUp() {
        // Binding must come before the inserts below so that every resolver call on Calendars,
        // Events and Reminders URIs reaches the in-memory tables.
        Robolectric.buildContentProvider(FakeCalendarProvider.class).create(CalendarContract.AUTHORITY);
        ContentValues calendar = new ContentValues();
        calendar.put("calendar_displayName", "Work");
        calendar.put("visible", 1);
        // In the new in-memory table this first calendar gets _id 1, which is the id the event's
        // calendar_id refers to.
        RuntimeEnvironment.getApplication().getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, calendar);
        Calendar c = Calendar.getInstance();
        c.set(2026, Calendar.MARCH, 10, 9, 0, 0);
        start = c.getTimeInMillis();
        ContentValues event = new ContentValues();
        event.put("calendar_id", 1);
        event.put("title", "Dentist");
        event.put("dtstart", start);
        // 3600000 ms is one hour, so the event runs from 09:00 to 10:00 on March 10.
        event.put("dtend", start + 3600000L);
        // The provider's insert returns the table URI with the new row id appended, so the last
        // path segment parses as the event id.
        eventId = Long.parseLong(RuntimeEnvironment.getApplication().getContentResolver()
                .insert(CalendarContract.Events.CONTENT_URI, event).getLastPathSegment());
        // Clearing the cache makes getMonthData read the provider as seeded here rather than data
        // kept from an earlier test.
        CalendarDataCache.clearCache();
    }

    @Test
    public void eventShowsInItsMonthAndIsDeletedFromItsDetailScreen() throws Exception {
        // The month is passed as 3 for March, while setUp used Calendar.MARCH.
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
        // The detail fills tv_content asynchronously, so the test polls until the seeded title
        // appears before it deletes.
        waitFor(() -> "Dentist".equals(content.getText().toString()) ? Boolean.TRUE : null);
        detail.findViewById(R.id.iv_del).performClick();
        // waitFor returns the latest dialog once one exists, and its button1 is tapped to confirm
        // the delete.
        waitFor(() -> ShadowDialog.getLatestDialog()).findViewById(R.id.button1).performClick();
        // The activity finishing is taken as the sign that the delete has completed.
        waitFor(() -> detail.isFinishing() ? Boolean.TRUE : null);
        // The query goes straight to the provider by id, and a count of 0 means the row is gone
        // from the table.
        Cursor cursor = detail.getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, "_id=" + eventId, null, null);
        assertEquals(0, cursor.getCount());
        cursor.close();
    }

    @Test
    public void eventReminderShowsAndIsKeptWhenTheEventIsSaved() throws Exception {
        ContentValues alarm = new ContentValues();
        alarm.put("hasAlarm", 1);
        // This marks the event as having an alarm, since the table stores hasAlarm as a plain
        // column that defaults to 0.
        RuntimeEnvironment.getApplication().getContentResolver().update(CalendarContract.Events.CONTENT_URI, alarm, "_id=" + eventId, null);
        ContentValues reminder = new ContentValues();
        reminder.put("event_id", eventId);
        reminder.put("minutes", 30);
        reminder.put("method", CalendarContract.Reminders.METHOD_ALERT);
        RuntimeEnvironment.getApplication().getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
        SystemCalendarEvent shown = CalendarDataCache.getInstance(RuntimeEnvironment.getApplication()).getMonthData(2026, 3).get(0);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SystemDetailNewVisionActivity.class)
                .putExtra("startMillis", shown.startMillis).putExtra("id", shown.id).putExtra("endMillis", shown.endMillis)
                .putExtra("dtStart", shown.dtStart).putExtra("calendarId", shown.calendarId);
        ActivityController<SystemDetailNewVisionActivity> controller = Robolectric.buildActivity(SystemDetailNewVisionActivity.class, open).setup();
        SystemDetailNewVisionActivity detail = controller.get();
        TextView alert = detail.findViewById(R.id.tv_alert_detail);
        // The expected text comes from the same string resource filled with 30, so the comparison
        // does not depend on the locale.
        String thirty = detail.getString(R.string.core_alert_minutes, 30);
        waitFor(() -> thirty.equals(alert.getText().toString()) ? Boolean.TRUE : null);
        // the title is edited, so closing the screen saves the event
        detail.findViewById(R.id.tv_content).performClick();
        // The tv_content click starts an activity for result, and feeding back RESULT_OK with a
        // "result" extra acts as the editor returning the new title.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent,
                android.app.Activity.RESULT_OK, new Intent().putExtra("result", "Dentist at 9"));
        // This snapshot of live threads is taken before the screen closes, so threads started by
        // the save can be told apart and joined.
        java.util.Set<Thread> running = Thread.getAllStackTraces().keySet();
        detail.findViewById(R.id.iv_close).performClick();
        // This drives the activity through the rest of its lifecycle before the new threads are
        // joined.
        controller.pause().stop().destroy();
        // the save's batch runs on a worker thread
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!running.contains(t)) {
                // Each new thread is waited on for at most 5 seconds.
                t.join(5000);
            }
        }
        // This runs main-thread work posted by the worker before the provider is read.
        shadowOf(Looper.getMainLooper()).idle();
        Cursor saved = detail.getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, "_id=" + eventId, null, null);
        assertTrue(saved.moveToFirst());
        assertEquals("Dentist at 9", saved.getString(saved.getColumnIndex("title")));
        saved.close();
        // The reminder must survive the save with its 30 minutes unchanged.
        Cursor cursor = detail.getContentResolver().query(CalendarContract.Reminders.CONTENT_URI, null, "event_id=" + eventId, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals(30, cursor.getInt(cursor.getColumnIndex("minutes")));
        cursor.close();
    }

    /** Runs the main looper until the provider's worker thread has answered. */
    private static <T> T waitFor(java.util.function.Supplier<T> check) throws InterruptedException {
        // 200 rounds with a 10 ms sleep each give about 2 seconds, plus looper work, before the
        // helper gives up.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = check.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(10);
        }
        // The assertion always throws here, so the return after it is never reached.
        assertTrue("timed out", false);
        return null;
    }
}
