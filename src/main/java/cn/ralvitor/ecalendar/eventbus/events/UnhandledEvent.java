package cn.ralvitor.ecalendar.eventbus.events;

/**
 * Event bus signal: the count of unhandled messages changed.
 */
public class UnhandledEvent {
}
