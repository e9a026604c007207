package cn.ralvitor.ecalendar.eventbus.events;

/**
 * Event bus signal: the "that day" entries changed.
 */
public class UpdateThatDayEvent {
}
