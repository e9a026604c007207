package cn.ralvitor.ecalendar.bus.event;

/**
 * Posted on the event bus when the sync service could not sign the user in again.
 */
public class ReloginFailedEvent {
}
