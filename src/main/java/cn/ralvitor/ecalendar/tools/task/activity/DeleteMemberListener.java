/*
 * Removes a member when the row's removeText is tapped. The bean is dropped from the activity's
 * contacts list and the adapter is told that the holder's current position is gone. The remaining
 * list is then written as JSON into the intent's "output" extra with result code -1 (RESULT_OK),
 * so the caller gets it when the screen finishes.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DeleteMemberListener implements View.OnClickListener {
    final MemberViewHolder holder;
    final ContactBean bean;

    DeleteMemberListener(MemberViewHolder holder, ContactBean bean) {
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        this.holder.membersActivity.contacts.remove(this.bean);
        this.holder.membersActivity.contactAdapter.notifyItemRemoved(this.holder.getAdapterPosition());
        this.holder.membersActivity.getIntent().putExtra("output", new Gson().toJson(this.holder.membersActivity.contacts));
        this.holder.membersActivity.setResult(-1, this.holder.membersActivity.getIntent());
        MembersActivity.collapseExpandedItem(this.holder.membersActivity);
        // Clearing pendingTag after the collapse leaves no row marked as open for later binds.
        this.holder.membersActivity.pendingTag = "";
    }
}
