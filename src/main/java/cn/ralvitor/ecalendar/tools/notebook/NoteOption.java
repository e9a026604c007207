/*
 * Plain holder for a label, a checked state, and start and end ints.
 */
package cn.ralvitor.ecalendar.tools.notebook;

public final class NoteOption {
    public String label;
    public boolean checked;
    public int start;
    public int end;
}
