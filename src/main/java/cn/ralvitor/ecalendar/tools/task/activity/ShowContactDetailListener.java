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
        // TextUtils.isEmpty treats a null link and an empty link alike; both take access$1800, and
        // any other link takes access$3200.
        if (TextUtils.isEmpty(this.holder.membersActivity.shareLink)) {
            MembersActivity.access$1800(this.holder.membersActivity, this.bean);
        } else {
            MembersActivity.access$3200(this.holder.membersActivity, this.bean);
        }
        MembersActivity.access$2800(this.holder.membersActivity);
    }
}
