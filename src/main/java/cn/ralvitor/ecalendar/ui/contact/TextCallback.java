/*
 * Single-method callback that hands a chosen string to its implementer.
 */
package cn.ralvitor.ecalendar.ui.contact;

public interface TextCallback {
    void onTextChosen(String area);
}
