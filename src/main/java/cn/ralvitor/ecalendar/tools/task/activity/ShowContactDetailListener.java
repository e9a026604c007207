/*
 * Handles a tap on freeRemindText, which the adapter shows only for contacts with a phone. If the
 * activity has no share link yet, it calls fetchInviteLink with this contact; otherwise it goes
 * straight to showSmsInvite. The row collapses in either case.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ShowContactDetailListener implements View.OnClickListener {
    final MemberViewHolder holder;
    final ContactBean bean;

    ShowContactDetailListener(MemberViewHolder holder, ContactBean bean) {
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // TextUtils.isEmpty treats a null link and an empty link alike; both take fetchInviteLink, and
        // any other link takes showSmsInvite.
        if (TextUtils.isEmpty(this.holder.membersActivity.shareLink)) {
            MembersActivity.fetchInviteLink(this.holder.membersActivity, this.bean);
        } else {
            MembersActivity.showSmsInvite(this.holder.membersActivity, this.bean);
        }
        MembersActivity.collapseExpandedItem(this.holder.membersActivity);
    }
}
