/*
 * On Done or Enter in the title field, stores the trimmed title, writes it back with the caret at
 * the end and hides the keyboard. Empty text consumes the action and does nothing else.
 */
package cn.ralvitor.ecalendar.tools.todo;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

final class TitleEditorActionListener implements TextView.OnEditorActionListener {
    final TodoEditFragment fragment;

    TitleEditorActionListener(TodoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        boolean bool = false;
        // 6 is EditorInfo.IME_ACTION_DONE and 66 is KeyEvent.KEYCODE_ENTER; anything else returns
        // false.
        if ((actionId == 6) || (event != null && event.getKeyCode() == 66)) {
            String str = this.fragment.titleEdit.getText().toString();
            if (TextUtils.isEmpty(str)) {
                bool = true;
            } else {
                if (this.fragment.todo != null) {
                    this.fragment.todo.title = str.trim();
                    // setText fires TitleTextWatcher, which stores the same trimmed value again.
                    this.fragment.titleEdit.setText(this.fragment.todo.title);
                    this.fragment.titleEdit.setSelection(this.fragment.todo.title.length());
                }
                this.fragment.hideKeyboard();
                bool = true;
            }
        }
        return bool;
    }
}
