package cn.ralvitor.ecalendar.event.bus;

/**
 * Event bus signal: the memo input field is to be cleared.
 */
public class ClearMemoInputEvent {
}
