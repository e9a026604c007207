/*
 * Handles taps on the main invite contact list, and only while sortEnabled is set. After header
 * rows are removed, a position falls into three bands in order: contact groups, then top keys,
 * then ordered keys. A group tap opens that group's member list. A contact tap toggles the
 * contact's selection across allContacts, initialContacts, selectedKeys and the selected bar.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.ui.contact.InviteContactRowHolder;
import cn.ralvitor.ecalendar.ui.contact.GroupMemberListActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class GroupMemberClickListener implements AdapterView.OnItemClickListener {
    final InviteMembersActivity activity;

    GroupMemberClickListener(InviteMembersActivity inviteMembersActivity) {
        this.activity = inviteMembersActivity;
    }

    @Override
    @Instrumented
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        VdsAgent.onItemClick(this, adapterView, view, position, id);
        if (this.activity.sortEnabled) {
            // Header rows are subtracted first, so every band index below is relative to the first
            // real row.
            position -= this.activity.contactListView.getHeaderViewsCount();
            if (position >= 0 && position < this.activity.contactAdapter.getCount()) {
                if (this.activity.contactAdapter.isGroupItem(position)) {
                    // Opens the member list with the current initialContacts and request code
                    // 3002, then returns, so no selection state changes on a group tap.
                    GroupMemberListActivity.start(this.activity.hostActivity, this.activity.contactGroups.get(position), true, this.activity.initialContacts, 3002);
                    return;
                }
                String key;
                ContactBean bean;
                // Example with 2 groups and 3 top keys: position 3 maps to topKeys index 3 - 2 =
                // 1, and position 6 maps to orderedKeys index 6 - 3 - 2 = 1.
                if (position < this.activity.topKeys.size() + this.activity.contactGroups.size()) {
                    key = this.activity.topKeys.get(position - this.activity.contactGroups.size());
                    bean = this.activity.allContacts.get(key);
                } else {
                    key = this.activity.orderedKeys.get(((position - this.activity.topKeys.size()) - this.activity.contactGroups.size()));
                    bean = this.activity.allContacts.get(key);
                }
                // Status 2 is left untouched; 0 and 1 flip by 1 - status, and the result picks the
                // tick icon.
                if (bean.status != 2) {
                    bean.status = 1 - bean.status;
                    InviteContactRowHolder viewHolder = (InviteContactRowHolder) view.getTag();
                    viewHolder.statusImage.setImageResource(this.activity.tickIcons[bean.status]);
                    if (bean.status == 0) {
                        this.activity.initialContacts.remove(bean.getUniTag());
                        MLog.e("cancel select:" + this.activity.selectedKeys.remove(bean.getUniTag()));
                        this.activity.removeSelectedContact(bean, false);
                    } else {
                        this.activity.initialContacts.put(bean.getUniTag(), bean);
                        MLog.e("cancel select:" + this.activity.selectedKeys.add(bean.getUniTag()));
                        this.activity.addSelectedView(bean, false);
                    }
                    // The adapter refresh and done count update run only when the status actually
                    // changed.
                    this.activity.contactAdapter.notifyDataSetChanged();
                    this.activity.updateDoneCount();
                }
            }
        }
    }
}
