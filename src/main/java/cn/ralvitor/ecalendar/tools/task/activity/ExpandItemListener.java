/*
 * Toggles a row's action panel and is attached to both the arrow button and the info area of rows
 * that are not accepted contacts. A gone panel counts as closed: this row expands to the height
 * computed at bind time, the arrow turns up, and pendingTag records this row's tag so that
 * rebinding keeps it open. A visible panel is collapsed.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

final class ExpandItemListener implements View.OnClickListener {
    final MemberViewHolder holder;
    final ContactBean bean;

    ExpandItemListener(MemberViewHolder holder, ContactBean bean) {
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (this.holder.actionLayout.getVisibility() == View.GONE) {
            // Another row is already pending, so collapseExpandedItem runs before this one opens.
            if (!TextUtils.isEmpty(this.holder.membersActivity.pendingTag)) {
                MembersActivity.collapseExpandedItem(this.holder.membersActivity);
            }
            // itemHeight comes from the last bind of this holder, so a count of visible action
            // buttons that is out of date gives a panel of the wrong size.
            MembersActivity.expandItem(this.holder.membersActivity, this.holder.actionLayout, this.holder.itemHeight);
            this.holder.deleteButton.setImageResource(R.drawable.arrow_contacts_up);
            this.holder.membersActivity.pendingTag = this.bean.getUniTag();
            return;
        }
        MembersActivity.collapseExpandedItem(this.holder.membersActivity);
    }
}
