/*
 * Handles a tap on a row's saveWecalText. It shows the shared loading dialog with an empty tip and
 * asks the activity's ContactSyncManager to add the row's contact. It passes an AddContactCallback
 * that later reads this listener's holder, bean and position. The row collapses right away,
 * without waiting for the reply.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.social.ContactSyncManager;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class AddToWecalListener implements View.OnClickListener {
    final MemberViewHolder holder;
    final ContactBean bean;
    final int position;

    AddToWecalListener(MemberViewHolder holder, ContactBean bean, int position) {
        this.holder = holder;
        this.bean = bean;
        this.position = position;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The manager is created on the first tap and then reused for later taps on any row.
        if (this.holder.membersActivity.shareTaskHelper == null) {
            this.holder.membersActivity.shareTaskHelper = new ContactSyncManager();
        }
        this.holder.membersActivity.loadingDialog.setTip("");
        this.holder.membersActivity.loadingDialog.show();
        this.holder.membersActivity.shareTaskHelper.addContact(this.holder.membersActivity.appContext, this.bean, new AddContactCallback(this));
        MembersActivity.collapseExpandedItem(this.holder.membersActivity);
    }
}
