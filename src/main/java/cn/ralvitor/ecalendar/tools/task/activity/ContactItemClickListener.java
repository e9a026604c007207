/*
 * Toggles selection of a contact tapped in the search result list, and only while sortEnabled is
 * set. The row position, less list headers, indexes searchKeys. A key found in allContacts has its
 * selection mirrored in initialContacts, selectedKeys and the selected-contact bar. A key found
 * only in localContacts is tracked in localSelectedContacts instead.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.ui.contact.ContactSelectViewHolder;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final InviteMembersActivity activity;

    ContactItemClickListener(InviteMembersActivity inviteMembersActivity) {
        this.activity = inviteMembersActivity;
    }

    @Override
    @Instrumented
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        VdsAgent.onItemClick(this, adapterView, view, position, id);
        if (this.activity.sortEnabled) {
            // Header rows shift positions: with one header, a tap at position 3 becomes search
            // index 2, and a tap on the header itself gives -1 and is ignored by the range check.
            position -= this.activity.searchResultList.getHeaderViewsCount();
            if (position >= 0 && position < this.activity.searchAdapter.getCount()) {
                String key = this.activity.searchKeys.get(position);
                ContactBean contact;
                // allContacts is checked first, so a key present in both maps is handled as a
                // regular contact, never as a local one.
                if (this.activity.allContacts.containsKey(key)) {
                    contact = this.activity.allContacts.get(key);
                    // Status 2 is never toggled; 0 and 1 flip into each other because 1 - 0 = 1
                    // and 1 - 1 = 0, and the new status indexes tickIcons.
                    if (contact.status != 2) {
                        contact.status = 1 - contact.status;
                        ContactSelectViewHolder viewHolder = (ContactSelectViewHolder) view.getTag();
                        viewHolder.statusIconView.setImageResource(this.activity.tickIcons[contact.status]);
                        if (contact.status == 0) {
                            this.activity.initialContacts.remove(contact.getUniTag());
                            // The log records the boolean returned by the set removal, that is,
                            // whether the key was present.
                            MLog.e("cancel select:" + this.activity.selectedKeys.remove(contact.getUniTag()));
                            this.activity.removeSelectedContact(contact, false);
                            this.activity.contactAdapter.notifyDataSetChanged();
                        } else {
                            this.activity.initialContacts.put(contact.getUniTag(), contact);
                            MLog.e("cancel select:" + this.activity.selectedKeys.add(contact.getUniTag()));
                            this.activity.addSelectedView(contact, false);
                            this.activity.contactAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (this.activity.localContacts.containsKey(key)) {
                    toggleIndexContact(key, view);
                }
                // The done count is refreshed after any in-range tap, even when the status was 2
                // or the key was in neither map.
                this.activity.updateDoneCount();
            }
        }
    }

    /**
     * Toggles a contact from localContacts. Deselection removes only the first entry in
     * localSelectedContacts whose unique tag equals this contact's tag, compared as strings rather
     * than by object identity. Selection appends the bean without checking for an existing entry.
     */
    private void toggleIndexContact(String key, View view) {
        ContactBean cb = this.activity.localContacts.get(key);
        if (cb.status != 2) {
            cb.status = 1 - cb.status;
            if (cb.status == 0) {
                int i = 0;
                while (i < this.activity.localSelectedContacts.size()) {
                    if (this.activity.localSelectedContacts.get(i).getUniTag().equals(cb.getUniTag())) {
                        this.activity.localSelectedContacts.remove(i);
                        break;
                    }
                    i++;
                }
            } else {
                this.activity.localSelectedContacts.add(cb);
            }
            // updateLocalDetail runs before the row icon is changed, and only when the status
            // actually flipped.
            this.activity.updateLocalDetail();
            ((ContactSelectViewHolder) view.getTag()).statusIconView.setImageResource(this.activity.tickIcons[cb.status]);
        }
    }
}
