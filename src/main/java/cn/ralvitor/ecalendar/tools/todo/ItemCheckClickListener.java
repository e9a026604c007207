package cn.ralvitor.ecalendar.tools.todo;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

final class ItemCheckClickListener implements View.OnClickListener {
    final TodoEditFragment fragment;
    final ItemHolder holder;

    ItemCheckClickListener(TodoEditFragment fragment, ItemHolder holder) {
        this.fragment = fragment;
        this.holder = holder;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Clicks on the type 1 add row are ignored, because its icon shows the add image rather
        // than a check.
        if (this.holder.type != 1) {
            this.holder.checked = (!this.holder.checked);
            this.holder.checkIcon.setImageResource(this.holder.checked ? R.drawable.todo_true : R.drawable.todo_false);
            int isDone = 1;
            int size = this.fragment.itemList.getChildCount();
            //最后一个是“+”
            for (int i = 0; i < size - 1; i++) {
                View itemView = this.fragment.itemList.getChildAt(i);
                ItemHolder holder = (ItemHolder) itemView.getTag();
                isDone = (isDone != 0) && (holder.checked) ? 1 : 0;
                holder.checkIcon.setImageResource(holder.checked ? R.drawable.todo_true : R.drawable.todo_false);
            }
            this.fragment.todo.accomplish = (isDone == 0 ? 0 : 1);
            this.fragment.handler.sendEmptyMessage(2);
        }
    }
}
