package cn.ralvitor.ecalendar.event.bus;

/**
 * Posted on the event bus when the server answers status 1004 (the session is no longer valid).
 */
public class InvalidStatusEvent {
}
