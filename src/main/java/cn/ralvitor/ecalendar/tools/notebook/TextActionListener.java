/*
 * Callback interface that passes a path string when text is deleted or selected.
 */
package cn.ralvitor.ecalendar.tools.notebook;

public interface TextActionListener {
    void onTextDeleted(String path);
    void onTextSelected(String path);
}
