/*
 * Toggles the check state of a contact when its row in ContactListAdapter is tapped. Status 0
 * becomes 1, and the adapter's selection listener, if one is set, gets onContactSelected. Any
 * other status, including 2, becomes 0 and the listener gets onContactDeselected.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.view.View;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ContactCheckClickListener implements View.OnClickListener {
    final ContactListAdapter owner;
    final ContactBean contact;
    final ContactListRowHolder holder;

    ContactCheckClickListener(ContactListAdapter contactListAdapter, ContactBean contactBean, ContactListRowHolder holder) {
        this.owner = contactListAdapter;
        this.contact = contactBean;
        this.holder = holder;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (this.contact.status == 0) {
            this.contact.status = 1;
            if (this.owner.selectionListener != null) {
                this.owner.selectionListener.onContactSelected(this.contact);
            }
        } else {
            this.contact.status = 0;
            if (this.owner.selectionListener != null) {
                this.owner.selectionListener.onContactDeselected(this.contact);
            }
        }
        // The icon is swapped directly on the row's holder, so no notifyDataSetChanged is needed.
        // The status is now 0 or 1, which picks tick_off or tick_on.
        this.holder.statusIconView.setImageResource(this.owner.statusIcons[this.contact.status]);
    }
}
