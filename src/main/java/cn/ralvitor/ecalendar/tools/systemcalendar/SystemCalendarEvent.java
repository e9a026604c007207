/*
 * Loads device calendar rows into lists of SystemCalendarEvent: loadEvents queries the Instances
 * table for a time window, and searchEvents queries the Events table by keyword. Both hand their
 * cursor to readEvents, which reads columns by position. The caller passes a request id and the
 * shared counter it came from; readEvents checks them before each row and stops once they differ,
 * leaving the list with the rows read so far. Provider errors are caught and leave the list empty
 * or partly filled.
 */
package cn.ralvitor.ecalendar.tools.systemcalendar;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One occurrence of an event from the device calendar provider. id holds the provider's event id;
 * startMillis and endMillis hold the occurrence's begin and end.
 */
public final class SystemCalendarEvent {
    /**
     * Column order is fixed: readEvents reads by index 0 to 10, and searchEvents builds its
     * projection in the same order. A new or moved column must change all three.
     */
    static final String[] INSTANCE_PROJECTION = {
            CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.TITLE,
            CalendarContract.Instances.EVENT_LOCATION, CalendarContract.Instances.DESCRIPTION,
            CalendarContract.Instances.ALL_DAY, CalendarContract.Instances.DISPLAY_COLOR,
            CalendarContract.Instances.HAS_ALARM, CalendarContract.Instances.CALENDAR_ID,
            CalendarContract.Instances.DTSTART,
            CalendarContract.Instances.BEGIN, CalendarContract.Instances.END};

    public long id;
    public String title;
    public String location;
    public String description;
    public boolean allDay;
    public int color;
    public boolean hasAlarm;
    /** Set while the row's reminder rings; toggled by the list's bell. */
    public boolean isSync;
    public long calendarId;
    public long dtStart;
    public long startMillis;
    public long endMillis;

    /**
     * Fills events with the occurrences of visible calendars from startMillis over days days. A
     * load that a newer request (a higher sequence number) has overtaken stops.
     */
    public static void loadEvents(Context context, ArrayList<SystemCalendarEvent> events, long startMillis,
                                  int days, int requestId, AtomicInteger sequenceNumber) {
        events.clear();
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(builder, startMillis);
        // The window end is inclusive, hence the minus one. The 24L makes the product long, so
        // large day counts don't overflow int. For days 31 the end is the start plus 2,678,399,999
        // ms.
        ContentUris.appendId(builder, startMillis + days * 24L * 60 * 60 * 1000 - 1);
        Cursor cursor = null;
        try {
            // Only rows of visible calendars are returned, earliest occurrence first.
            cursor = context.getContentResolver().query(builder.build(), INSTANCE_PROJECTION,
                    CalendarContract.Instances.VISIBLE + "=1", null,
                    CalendarContract.Instances.BEGIN + " ASC");
            readEvents(cursor, events, requestId, sequenceNumber);
        } catch (RuntimeException e) {
            // No calendar provider, or no READ_CALENDAR permission: no events.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Fills events with the events whose title, place or description contains query.
     */
    public static void searchEvents(String query, Context context, ArrayList<SystemCalendarEvent> events,
                                    int requestId, AtomicInteger sequenceNumber) {
        events.clear();
        ContentResolver resolver = context.getContentResolver();
        // The same pattern is bound to all three LIKE placeholders, so query matches anywhere in
        // the title, place or description.
        String like = "%" + query + "%";
        Cursor cursor = null;
        try {
            // DTSTART appears twice so that index 8 (dtStart) and index 9 (startMillis) both hold
            // the event start, and DTEND lands at index 10, where readEvents expects an end.
            cursor = resolver.query(CalendarContract.Events.CONTENT_URI, new String[]{
                            CalendarContract.Events._ID, CalendarContract.Events.TITLE,
                            CalendarContract.Events.EVENT_LOCATION, CalendarContract.Events.DESCRIPTION,
                            CalendarContract.Events.ALL_DAY, CalendarContract.Events.DISPLAY_COLOR,
                            CalendarContract.Events.HAS_ALARM, CalendarContract.Events.CALENDAR_ID,
                            CalendarContract.Events.DTSTART,
                            CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND},
                    "(" + CalendarContract.Events.TITLE + " LIKE ? OR " + CalendarContract.Events.EVENT_LOCATION
                            + " LIKE ? OR " + CalendarContract.Events.DESCRIPTION + " LIKE ?) AND "
                            + CalendarContract.Events.DELETED + "=0",
                    new String[]{like, like, like}, CalendarContract.Events.DTSTART + " ASC");
            readEvents(cursor, events, requestId, sequenceNumber);
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /** Reads rows in the column order of INSTANCE_PROJECTION. */
    private static void readEvents(Cursor cursor, ArrayList<SystemCalendarEvent> events, int requestId,
                                   AtomicInteger sequenceNumber) {
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            // Checked before each row: once a newer request has taken the counter, this load quits
            // and the list keeps the rows already added.
            if (requestId != sequenceNumber.get()) {
                return;
            }
            SystemCalendarEvent e = new SystemCalendarEvent();
            e.id = cursor.getLong(0);
            e.title = cursor.getString(1);
            e.location = cursor.getString(2);
            e.description = cursor.getString(3);
            e.allDay = cursor.getInt(4) != 0;
            e.color = cursor.getInt(5);
            e.hasAlarm = cursor.getInt(6) != 0;
            // isSync starts out equal to hasAlarm for each row read.
            e.isSync = e.hasAlarm;
            e.calendarId = cursor.getLong(7);
            e.dtStart = cursor.getLong(8);
            e.startMillis = cursor.getLong(9);
            // A null end column makes the end equal the start, so the entry has zero length.
            e.endMillis = cursor.isNull(10) ? e.startMillis : cursor.getLong(10);
            events.add(e);
        }
    }
}
