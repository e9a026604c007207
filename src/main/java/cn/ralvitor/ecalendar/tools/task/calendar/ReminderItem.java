package cn.ralvitor.ecalendar.tools.task.calendar;

/**
 * One reminder of a device-calendar event: minutes before the start and the provider's method
 * (CalendarContract.Reminders.METHOD_*).
 */
public final class ReminderItem {
    private final int minutes;
    private final int method;

    private ReminderItem(int minutes, int method) {
        this.minutes = minutes;
        this.method = method;
    }

    public static ReminderItem valueOf(int minutes, int method) {
        return new ReminderItem(minutes, method);
    }

    public static ReminderItem create(int minutes, int method) {
        return valueOf(minutes, method);
    }

    public int getMinutes() {
        return minutes;
    }

    public int getMethod() {
        return method;
    }
}
