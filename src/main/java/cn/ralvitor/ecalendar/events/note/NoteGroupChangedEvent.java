package cn.ralvitor.ecalendar.events.note;

/**
 * Posted on the event bus after a note group was added or changed.
 */
public class NoteGroupChangedEvent {
}
