/*
 * Handles Done or Enter in an item row's text field. A non-empty row moves focus to the last
 * child, the add row, so the next item can be typed there.
 */
package cn.ralvitor.ecalendar.tools.todo;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

final class ItemEditorActionListener implements TextView.OnEditorActionListener {
    final TodoEditFragment fragment;
    final ItemHolder holder;

    ItemEditorActionListener(TodoEditFragment fragment, ItemHolder holder) {
        this.fragment = fragment;
        this.holder = holder;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        boolean bool = false;
        // actionId 6 is EditorInfo.IME_ACTION_DONE and key code 66 is KeyEvent.KEYCODE_ENTER. Any
        // other action returns false and keeps the default handling.
        if ((actionId == 6) || (event != null && event.getKeyCode() == 66)) {
            String str = this.holder.titleEdit.getText().toString().trim();
            if (TextUtils.isEmpty(str)) {
                // Empty or blank text still consumes the action but leaves focus where it is.
                bool = true;
            } else {
                int count = this.fragment.itemList.getChildCount();
                //最后一个是“+”
                View itemAdd = this.fragment.itemList.getChildAt(count - 1);
                if (itemAdd != null) {
                    ItemHolder iHolder = (ItemHolder) itemAdd.getTag();
                    iHolder.titleEdit.requestFocus();
                }
                bool = true;
            }
        }
        return bool;
    }
}
