/*
 * Opens the system dialer with the row's phone number when sendCallText is tapped, then collapses
 * the open row.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DialPhoneListener implements View.OnClickListener {
    final MemberViewHolder holder;
    final ContactBean bean;

    DialPhoneListener(MemberViewHolder holder, ContactBean bean) {
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // ACTION_DIAL only fills in the number and the user still places the call. The adapter
        // shows this button only when the phone is non-empty.
        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + this.bean.phone));
        this.holder.membersActivity.startActivity(intent);
        MembersActivity.collapseExpandedItem(this.holder.membersActivity);
    }
}
