package cn.ralvitor.ecalendar.event.bus;

/**
 * Event bus signal: the imported public holidays changed.
 */
public class HolidayChangedEvent {
}
