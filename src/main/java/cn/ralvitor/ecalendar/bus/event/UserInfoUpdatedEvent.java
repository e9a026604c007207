package cn.ralvitor.ecalendar.bus.event;

/**
 * Posted on the event bus when the user's profile (name, avatar) changed.
 */
public class UserInfoUpdatedEvent {
}
