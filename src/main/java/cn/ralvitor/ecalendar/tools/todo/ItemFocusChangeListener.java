/*
 * Registered on each item row's text field by createItemView; onFocusChange returns without
 * changing any state or view.
 */
package cn.ralvitor.ecalendar.tools.todo;

import android.view.View;

final class ItemFocusChangeListener implements View.OnFocusChangeListener {
    final TodoEditFragment fragment;

    ItemFocusChangeListener(TodoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
    }
}
