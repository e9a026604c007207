package cn.ralvitor.ecalendar.bus.event;

/**
 * Posted on the event bus when the signed-in user changed.
 */
public class UserChangedEvent {
}
