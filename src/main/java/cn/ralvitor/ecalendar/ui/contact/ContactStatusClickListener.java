/*
 * Toggles the tick of one ContactAdapter row when it is tapped. Status 0 becomes 1 and is reported
 * as selected, and 1 becomes 0 and is reported as deselected, but only if adapter.listener is set.
 * Status 2 stays as it is and is only logged. The icon is redrawn from adapter.tickDrawables only
 * in the 0 and 1 cases.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.view.View;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.common.MLog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ContactStatusClickListener implements View.OnClickListener {
    final ContactAdapter adapter;
    final ContactBean contact;
    final ContactItemHolder holder;

    ContactStatusClickListener(ContactAdapter adapter, ContactBean contact, ContactItemHolder holder) {
        this.adapter = adapter;
        this.contact = contact;
        this.holder = holder;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (contact.status == 0) {
            contact.status = 1;
            if (adapter.listener != null) {
                adapter.listener.onContactSelected(contact);
            }
        } else if (contact.status == 1) {
            contact.status = 0;
            if (adapter.listener != null) {
                adapter.listener.onContactDeselected(contact);
            }
        }
        // 固定选中后 不再允许点击
        if (contact.status == 2) {
            MLog.d("固定选死 不可取消");
        } else {
            holder.statusIcon.setImageResource(adapter.tickDrawables[contact.status]);
        }
    }

}
