/*
 * Removes one item row when its delete icon is clicked. It then recomputes accomplish from the
 * rows that remain and posts message 2.
 */
package cn.ralvitor.ecalendar.tools.todo;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ItemDeleteClickListener implements View.OnClickListener {
    final TodoEditFragment fragment;
    final View itemView;

    ItemDeleteClickListener(TodoEditFragment fragment, View itemView) {
        this.fragment = fragment;
        this.itemView = itemView;
    }

    @Override
    @Instrumented
    public final void onClick(View clicked) {
        VdsAgent.onClick(this, clicked);
        // When only the add row is present nothing is removed, so that row is never deleted here.
        if (this.fragment.itemList.getChildCount() > 1) {
            this.fragment.itemList.removeView(this.itemView);
            int size = this.fragment.itemList.getChildCount();
            if (size == 1) {
                // Only the "+" row remains, so accomplish returns to initialDone, the value loaded
                // from the database.
                if (this.fragment.initialDone != this.fragment.todo.accomplish) {
                    // Flipping between 0 and 1 makes accomplish equal initialDone whenever both
                    // hold 0 or 1.
                    this.fragment.todo.accomplish = (this.fragment.todo.accomplish == 0 ? 1 : 0);
                }
            } else {
                // Starts at 1 and drops to 0 on any unchecked row. For rows checked, unchecked,
                // add left after a delete, accomplish becomes 0.
                this.fragment.todo.accomplish = 1;
                //最后一个是“+”
                for (int i = 0; i < size - 1; i++) {
                    View view = this.fragment.itemList.getChildAt(i);
                    ItemHolder holder = (ItemHolder) view.getTag();
                    if (!holder.checked) {
                        this.fragment.todo.accomplish = 0;
                    }
                }
            }
            this.fragment.handler.sendEmptyMessage(2);
        }
    }
}
