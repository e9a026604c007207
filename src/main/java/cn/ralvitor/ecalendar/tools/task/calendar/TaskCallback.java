package cn.ralvitor.ecalendar.tools.task.calendar;

import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Results of TaskReminderManager's calendar provider queries. Each cursor is closed right after
 * the call returns.
 */
public interface TaskCallback {
    /** Whether a matching calendar exists. */
    void onCalendarChecked(boolean result);

    /** The writable, visible calendars. */
    void onCalendarsLoaded(Cursor cursor);

    /** The event row (EVENT_PROJECTION) with its occurrence's begin and end; found false when absent. */
    void onEventLoaded(Cursor cursor, Uri eventUri, long begin, long end, boolean found);

    /** The event's reminders. */
    void onRemindersLoaded(ArrayList<ReminderItem> reminders);
}
