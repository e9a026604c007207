/*
 * Handles a tap on a selected contact view in InviteMembersActivity. The view's String tag keys
 * the contact in allContacts, which is unmarked and dropped from selectedKeys. The view then fades
 * out, both adapters refresh, the done count updates, and the bottom bar hides once nothing stays
 * selected.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ContactRemoveClickListener implements View.OnClickListener {
    final InviteMembersActivity activity;

    ContactRemoveClickListener(InviteMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        ContactBean contactBean = this.activity.allContacts.get((String) view.getTag());
        // A tag with no matching contact still fades the view out and refreshes the lists.
        if (contactBean != null) {
            contactBean.status = 0;
            this.activity.selectedKeys.remove(contactBean.getUniTag());
        }
        this.activity.fadeOutView(view);
        if (this.activity.contactAdapter != null) {
            this.activity.contactAdapter.notifyDataSetChanged();
        }
        if (this.activity.searchAdapter != null) {
            this.activity.searchAdapter.notifyDataSetChanged();
        }
        this.activity.updateDoneCount();
        if (this.activity.selectedKeys.size() == 0) {
            this.activity.bottomBar.setVisibility(View.GONE);
            this.activity.bottomFadeView.setVisibility(View.GONE);
        }
    }
}
