package cn.ralvitor.ecalendar.event.note;

/**
 * Posted on the event bus after a note was saved.
 */
public class NoteChangedEvent {
}
