package cn.ralvitor.ecalendar.tools.task.calendar;

/**
 * A calendar of the device other than the event organizer's own.
 */
final class CalendarEvent {
    final String displayName;
    final String ownerAccount;
    int color;

    CalendarEvent(String displayName, String ownerAccount) {
        this.displayName = displayName;
        this.ownerAccount = ownerAccount;
    }
}
