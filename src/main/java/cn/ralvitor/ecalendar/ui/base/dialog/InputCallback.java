/*
 * Receives the text confirmed in an InputDialog, trimmed of surrounding whitespace.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

public interface InputCallback {
    void onInput(String input);
}
