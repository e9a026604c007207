package cn.ralvitor.ecalendar.bus.event;

/**
 * Posted on the event bus after a phone sign-up succeeded.
 */
public class RegisterSuccessEvent {
}
