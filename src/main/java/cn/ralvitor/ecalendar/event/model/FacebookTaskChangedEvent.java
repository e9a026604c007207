package cn.ralvitor.ecalendar.event.model;

/**
 * Posted on the event bus when the Facebook birthday import setting changed.
 */
public class FacebookTaskChangedEvent {
}
