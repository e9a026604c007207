/*
 * Handles the close button that rows after the first show in add or edit mode. It drops the member
 * from the contacts list, notifies the adapter at the holder's current position, and rewrites the
 * intent's "output" extra with the JSON of the remaining members under result code -1 (RESULT_OK).
 * The returned list therefore reflects each removal made so far.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class RemoveMemberListener implements View.OnClickListener {
    final MemberViewHolder holder;
    final ContactBean bean;

    RemoveMemberListener(MemberViewHolder holder, ContactBean bean) {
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
        // setResult runs on each removal, so a result is in place whenever the activity finishes.
        this.holder.membersActivity.setResult(-1, this.holder.membersActivity.getIntent());
        MembersActivity.collapseExpandedItem(this.holder.membersActivity);
        this.holder.membersActivity.pendingTag = "";
    }
}
