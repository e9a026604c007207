/*
 * Moves events between the calendar provider and the app's models. fillTaskData reads an
 * EVENT_PROJECTION row into TaskData, and loadEventFromCursor goes on from there to a
 * ScheduleEvent for the detail screen. fillTaskFromEvent turns such an event back into TaskData.
 * saveEvent and saveReminders build ContentProviderOperation lists, with the event first and
 * reminders after, and hand them to a BatchOperationHandler built with this helper, under a new
 * token from CalendarAsyncHelper.
 */
package cn.ralvitor.ecalendar.tools.task.calendar;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.ScheduleEvent;
import cn.ralvitor.ecalendar.tools.systemcalendar.CalendarAsyncHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Reads device-calendar events and writes events and reminders back to the calendar provider.
 */
public final class CalendarEventHelper {
    /**
     * Read by position: getEventId uses index 0, hasAlarm uses index 5 and fillTaskData uses 0 to
     * 14, so inserting or moving a column shifts all of them.
     */
    public static final String[] EVENT_PROJECTION = {
            CalendarContract.Events._ID, CalendarContract.Events.TITLE, CalendarContract.Events.DESCRIPTION,
            CalendarContract.Events.EVENT_LOCATION, CalendarContract.Events.ALL_DAY,
            CalendarContract.Events.HAS_ALARM, CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND,
            CalendarContract.Events.RRULE, CalendarContract.Events.CALENDAR_ID,
            CalendarContract.Events.EVENT_TIMEZONE, CalendarContract.Events.ORGANIZER,
            CalendarContract.Events._SYNC_ID, CalendarContract.Events.ORIGINAL_SYNC_ID,
            CalendarContract.Events.ACCOUNT_NAME};
    public static final String[] REMINDERS_PROJECTION = {
            CalendarContract.Reminders._ID, CalendarContract.Reminders.MINUTES, CalendarContract.Reminders.METHOD};

    /** Told once a save or reminder batch has been applied. */
    interface SaveListener {
        void onSaved();
    }

    SaveListener saveListener;
    private final BatchOperationHandler batchHandler;

    public CalendarEventHelper(Context context) {
        batchHandler = new BatchOperationHandler(this, context);
    }

    /**
     * The cursor must sit on a row queried with EVENT_PROJECTION.
     */
    public static long getEventId(Cursor cursor) {
        return cursor.getLong(0);
    }

    public static boolean hasAlarm(Cursor cursor) {
        return cursor.getInt(5) != 0;
    }

    /** Reads the cursor's current row (EVENT_PROJECTION) into taskData. */
    public static void fillTaskData(TaskData taskData, Cursor cursor) {
        taskData.eventId = cursor.getLong(0);
        taskData.title = cursor.getString(1);
        taskData.description = cursor.getString(2);
        taskData.location = cursor.getString(3);
        taskData.allDay = cursor.getInt(4) != 0;
        taskData.hasAlarm = cursor.getInt(5) != 0;
        taskData.startMillis = cursor.getLong(6);
        taskData.endMillis = cursor.getLong(7);
        // systemCalendarId receives the RRULE column, and saveEvent writes it back as the rule.
        taskData.systemCalendarId = cursor.getString(8);
        taskData.calendarId = cursor.getLong(9);
        // An empty or null zone column leaves the existing timezone of taskData in place.
        if (!TextUtils.isEmpty(cursor.getString(10))) {
            taskData.timezone = cursor.getString(10);
        }
        taskData.organizer = cursor.getString(11);
        taskData.taskId = cursor.getString(12);
        taskData.ownerId = cursor.getString(13);
        taskData.accountName = cursor.getString(14);
    }

    /**
     * Reads the event row into event for the detail screen, timed from begin to end (the
     * occurrence; 0 takes the event's own start and end). Returns the event id as text, or null
     * when the cursor has no row.
     */
    public static String loadEventFromCursor(Activity activity, ScheduleEvent event, Cursor cursor, long begin, long end) {
        // Only the first row is read.
        if (cursor == null || !cursor.moveToFirst()) {
            return null;
        }
        TaskData data = new TaskData();
        fillTaskData(data, cursor);
        long start = begin != 0 ? begin : data.startMillis;
        // Example: begin and end both 0 with a DTEND of 0 make finish equal the event start, which
        // gives a zero-length event.
        long finish = end != 0 ? end : (data.endMillis != 0 ? data.endMillis : start);
        event.eventId = data.eventId;
        event.isSysCalendar = true;
        event.title = data.title == null ? "" : data.title;
        // Null text fields become empty strings. The description goes into repeatText.
        event.repeatText = data.description == null ? "" : data.description;
        event.address = data.location == null ? "" : data.location;
        event.allDay = data.allDay ? 1 : 0;
        event.isRing = data.hasAlarm ? 1 : 0;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(start);
        event.startYear = calendar.get(Calendar.YEAR);
        // Months are stored 1-based; days and hours are stored as Calendar gives them in the
        // default zone.
        event.startMonth = calendar.get(Calendar.MONTH) + 1;
        event.startDate = calendar.get(Calendar.DAY_OF_MONTH);
        event.startHour = calendar.get(Calendar.HOUR_OF_DAY);
        event.startMinute = calendar.get(Calendar.MINUTE);
        calendar.setTimeInMillis(finish);
        event.year = calendar.get(Calendar.YEAR);
        event.month = calendar.get(Calendar.MONTH) + 1;
        event.date = calendar.get(Calendar.DAY_OF_MONTH);
        event.hour = calendar.get(Calendar.HOUR_OF_DAY);
        event.minute = calendar.get(Calendar.MINUTE);
        // time, startMillis and endMillis keep the raw millis alongside the split fields.
        event.time = start;
        event.startMillis = start;
        event.endMillis = finish;
        return String.valueOf(data.eventId);
    }

    /**
     * The reverse of loadEventFromCursor: puts the detail screen's event into taskData for a
     * save. Reminders are the event's advances (seconds before the start) while it rings.
     */
    public static void fillTaskFromEvent(TaskData taskData, ScheduleEvent event) {
        taskData.eventId = event.eventId;
        taskData.title = event.title;
        taskData.description = event.repeatText;
        taskData.location = event.address;
        taskData.allDay = event.allDay == 1;
        Calendar calendar = Calendar.getInstance();
        // Fields are set in the default zone and milliseconds are cleared, so startMillis lands on
        // a whole minute. The end reuses the same calendar, so its milliseconds are zero too.
        calendar.set(event.startYear, event.startMonth - 1, event.startDate, event.startHour, event.startMinute, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        taskData.startMillis = calendar.getTimeInMillis();
        calendar.set(event.year, event.month - 1, event.date, event.hour, event.minute, 0);
        taskData.endMillis = calendar.getTimeInMillis();
        // The timezone is always the device default, whatever zone the event was read with.
        taskData.timezone = TimeZone.getDefault().getID();
        taskData.reminders.clear();
        if (event.isRing != 0) {
            // Advances are seconds before the start, and integer division makes them minutes: 900
            // gives 15 and 90 gives 1. Negative advances are skipped.
            for (long advance : event.advances) {
                if (advance >= 0) {
                    taskData.reminders.add(ReminderItem.valueOf((int) (advance / 60),
                            CalendarContract.Reminders.METHOD_ALERT));
                }
            }
        }
        // A ringing event whose advances are all negative therefore saves with no alarm.
        taskData.hasAlarm = !taskData.reminders.isEmpty();
    }

    /**
     * Writes model to the provider: a new event when original is null or model has no event id,
     * else an update of that event (modifyWhich 3: all occurrences). Reminders are replaced.
     */
    public final void saveEvent(TaskData model, TaskData original, int modifyWhich) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // An eventId of -1 marks a model with no provider row yet.
        boolean insert = original == null || model.eventId == -1;
        ContentProviderOperation.Builder b;
        if (insert) {
            // CALENDAR_ID is set only on insert, so an update leaves the event in its calendar.
            b = ContentProviderOperation.newInsert(CalendarContract.Events.CONTENT_URI)
                    .withValue(CalendarContract.Events.CALENDAR_ID, model.calendarId);
        } else {
            b = ContentProviderOperation.newUpdate(
                    ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, model.eventId));
        }
        b.withValue(CalendarContract.Events.TITLE, model.title)
                .withValue(CalendarContract.Events.DESCRIPTION, model.description)
                .withValue(CalendarContract.Events.EVENT_LOCATION, model.location)
                .withValue(CalendarContract.Events.ALL_DAY, model.allDay ? 1 : 0)
                .withValue(CalendarContract.Events.DTSTART, model.startMillis)
                .withValue(CalendarContract.Events.EVENT_TIMEZONE, model.timezone)
                .withValue(CalendarContract.Events.HAS_ALARM, model.reminders.isEmpty() ? 0 : 1);
        // An empty rule means a single event with a fixed end; otherwise the rule and a DURATION
        // replace DTEND. Example: start 10:00 and end 11:30 give 5,400,000 ms and P5400S.
        if (TextUtils.isEmpty(model.systemCalendarId)) {
            b.withValue(CalendarContract.Events.DTEND, model.endMillis);
        } else {
            b.withValue(CalendarContract.Events.RRULE, model.systemCalendarId)
                    .withValue(CalendarContract.Events.DURATION, "P" + ((model.endMillis - model.startMillis) / 1000) + "S");
        }
        ops.add(b.build());
        if (insert) {
            for (ReminderItem item : model.reminders) {
                // The event's id isn't known until the batch runs, so each reminder takes it by
                // back reference from result 0, the insert above. This needs the event operation
                // to come first in ops.
                ops.add(ContentProviderOperation.newInsert(CalendarContract.Reminders.CONTENT_URI)
                        .withValueBackReference(CalendarContract.Reminders.EVENT_ID, 0)
                        .withValue(CalendarContract.Reminders.MINUTES, item.getMinutes())
                        .withValue(CalendarContract.Reminders.METHOD, item.getMethod()).build());
            }
        } else {
            // On update the event id is known, so the old reminders are deleted and the new ones
            // inserted by that id.
            addReminderOps(ops, model.eventId, model.reminders);
        }
        // Each save takes a fresh token from the counter shared with all CalendarAsyncHelper
        // users.
        batchHandler.startBatch(CalendarAsyncHelper.nextToken(), null, CalendarContract.AUTHORITY, ops);
    }

    /** Replaces the event's reminders with reminders. */
    public final void saveReminders(long eventId, ArrayList<ReminderItem> reminders) {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        addReminderOps(ops, eventId, reminders);
        // HAS_ALARM follows the new list: 1 when any reminder remains, else 0.
        ops.add(ContentProviderOperation.newUpdate(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId))
                .withValue(CalendarContract.Events.HAS_ALARM, reminders.isEmpty() ? 0 : 1).build());
        batchHandler.startBatch(CalendarAsyncHelper.nextToken(), null, CalendarContract.AUTHORITY, ops);
    }

    public final void clearReminders(long eventId) {
        // An empty list deletes every reminder of the event and sets HAS_ALARM to 0.
        saveReminders(eventId, new ArrayList<ReminderItem>());
    }

    private static void addReminderOps(ArrayList<ContentProviderOperation> ops, long eventId,
                                       ArrayList<ReminderItem> reminders) {
        Uri uri = CalendarContract.Reminders.CONTENT_URI;
        // The delete comes first, so within the batch it removes only the old rows and not the
        // inserts that follow.
        ops.add(ContentProviderOperation.newDelete(uri)
                .withSelection(CalendarContract.Reminders.EVENT_ID + "=?", new String[]{Long.toString(eventId)}).build());
        for (ReminderItem item : reminders) {
            ops.add(ContentProviderOperation.newInsert(uri)
                    .withValue(CalendarContract.Reminders.EVENT_ID, eventId)
                    .withValue(CalendarContract.Reminders.MINUTES, item.getMinutes())
                    .withValue(CalendarContract.Reminders.METHOD, item.getMethod()).build());
        }
    }
}
