package cn.ralvitor.ecalendar.eventbus.events;

/**
 * Event bus signal: a task's remark count changed.
 */
public class RemarkCountUpdateEvent {
}
