/*
 * Pairs a text with a checked flag, both public, mutable and set at construction.
 */
package cn.ralvitor.ecalendar.holder;

public final class TextOption {
    public String text;
    public boolean checked;

    public TextOption(String text1, boolean flag) {
        text = text1;
        checked = flag;
    }
}
