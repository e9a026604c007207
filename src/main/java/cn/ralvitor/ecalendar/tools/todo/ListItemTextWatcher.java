/*
 * Keeps the add row at the end of itemList while the user types. Typing into the add row turns it
 * into an item and appends a fresh add row. Clearing the row just before the add row removes that
 * add row and turns the cleared row into it.
 */
package cn.ralvitor.ecalendar.tools.todo;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class ListItemTextWatcher implements TextWatcher {
    final TodoEditFragment fragment;
    final View itemView;
    final ItemHolder holder;

    ListItemTextWatcher(TodoEditFragment fragment, View itemView, ItemHolder holder) {
        this.fragment = fragment;
        this.itemView = itemView;
        this.holder = holder;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s.toString())) {
            int size = this.fragment.itemList.getChildCount();
            //最后一个就是“+”
            View lastView = this.fragment.itemList.getChildAt(size - 1);
            View otherView = null;
            if (size >= 2) {
                otherView = this.fragment.itemList.getChildAt(size - 2);
            }
            ItemHolder lastHolder = (ItemHolder) lastView.getTag();
            // Example: rows A, B, add; clearing B removes the add row and turns B into the add
            // row, giving A, B. Clearing A in the same list does nothing, because A is not second
            // to last.
            if ((lastView != this.itemView) && (lastHolder.type == 1) && (this.itemView == otherView)) {
                this.fragment.itemList.removeViewAt(size - 1);
                TodoEditFragment.setItemType(this.holder, 1);
            }
        } else {
            int size = this.fragment.itemList.getChildCount();
            //最后一个就是“+”
            View lastView = this.fragment.itemList.getChildAt(size - 1);
            ItemHolder lastHolder = (ItemHolder) lastView.getTag();
            // Here lastHolder is this row's own holder, so the check asks whether the user is
            // typing into the add row itself.
            if ((lastView == this.itemView) && (lastHolder.type == 1)) {
                View addView = this.fragment.createItemView(1, false, null);
                this.fragment.itemList.addView(addView);
            }
            // Any text change in any row resets accomplish to 0, even when the edited row is
            // checked.
            this.fragment.todo.accomplish = 0;
            this.fragment.handler.sendEmptyMessage(2);
            TodoEditFragment.setItemType(this.holder, 0);
        }
    }
}
