/*
 * Wraps one public, mutable string that the constructor argument sets.
 */
package cn.ralvitor.ecalendar.holder;

public final class TextHolder {
    public String text="";

    public TextHolder(String s) {
        text = s;
    }
}
