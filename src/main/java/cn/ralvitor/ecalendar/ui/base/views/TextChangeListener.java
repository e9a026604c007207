package cn.ralvitor.ecalendar.ui.base.views;

/**
 * Hears the whole text of an EmailAutoCompleteTextView after each change, empty text included.
 */
public interface TextChangeListener {
    void onTextChanged(String text);
}
