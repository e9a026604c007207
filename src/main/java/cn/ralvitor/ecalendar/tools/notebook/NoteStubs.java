/*
 * Declares an empty final class with no fields or methods.
 */
package cn.ralvitor.ecalendar.tools.notebook;

public final class NoteStubs {
}
