package cn.ralvitor.ecalendar.tools.task.calendar;

import android.content.Context;

import java.util.ArrayList;
import java.util.TimeZone;

/**
 * A device-calendar event as read from and written to the calendar provider.
 */
public final class TaskData {
    /** The event's sync id (_sync_id). */
    public String taskId;
    /** The event's repeat rule; empty when it does not repeat. */
    public String systemCalendarId;
    /** The sync id of the repeating event this one is an exception of. */
    public String ownerId;
    public long eventId = -1;
    public long instanceId = -1;
    public long calendarId = -1;
    public int calendarColor;
    public String accountName;
    public String organizer;
    public String ownerAccount;
    public String ownerName;
    public boolean isOwner = true;
    public String title;
    public String description;
    public String location;
    public long startMillis;
    public long endMillis;
    public boolean allDay;
    public String timezone;
    public boolean hasAlarm;
    public ArrayList<ReminderItem> reminders = new ArrayList<ReminderItem>();
    final ArrayList<CalendarEvent> calendars = new ArrayList<CalendarEvent>();

    public TaskData() {
        timezone = TimeZone.getDefault().getID();
    }

    public TaskData(Context context) {
        this();
    }

    final void addCalendarEvent(CalendarEvent calendarEvent) {
        calendars.add(calendarEvent);
    }
}
