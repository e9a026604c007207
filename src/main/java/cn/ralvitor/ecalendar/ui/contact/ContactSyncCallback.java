/*
 * Receives the result of ContactSyncManager's download and applies it to ContactFragment. Success
 * rebuilds the contacts from the synced items, an empty result clears the in-memory list, and
 * failure shows a network toast. Each path stops the refresh spinner.
 */
package cn.ralvitor.ecalendar.ui.contact;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.bean.gson.RecentContactResponseBean;
import cn.ralvitor.ecalendar.bean.gson.RecentContactResponseBean.RecentContactItem;
import cn.ralvitor.ecalendar.common.contact.ContactUtils;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.social.ActionListener;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

final class ContactSyncCallback implements ActionListener {
    final ContactFragment fragment;

    ContactSyncCallback(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(Object obj) {
        // Assumes obj is a RecentContactResponseBean with data.sync.synced set.
        RecentContactResponseBean resBean = (RecentContactResponseBean) obj;
        ArrayList<RecentContactItem> beanList = resBean.data.sync.synced;
        // The remark cache is emptied before the synced items are converted.
        ContactUtils.remarkNameMap.clear();
        ArrayList<ContactBean> contacts = new ArrayList<>();
        // Items are added in reverse. Because updateContacts also walks from the end, a repeated
        // tag keeps the server's later item. Server [X1, X2] becomes [X2, X1]; X1 is put first,
        // then X2 overwrites it.
        for (int i = beanList.size() - 1; i >= 0; i--) {
            RecentContactItem bean = beanList.get(i);
            contacts.add(ContactUtils.fromRecentItem(fragment.context, bean));
        }
        fragment.updateContacts(contacts);
        fragment.refreshLayout.setRefreshing(false);
    }

    @Override
    public void onFailure() {
        // Every outcome calls refreshLayout.setRefreshing(false) exactly once.
        fragment.refreshLayout.setRefreshing(false);
        CalendarUtils.showToast(fragment.context, R.string.netException);
    }

    @Override
    public void onEmpty() {
        // Only memory is cleared. Unlike on success, the contact table and the remark cache are
        // left as they are.
        fragment.refreshLayout.setRefreshing(false);
        fragment.contactMap.clear();
        fragment.contactKeys.clear();
        fragment.sideBar.letters.clear();
        fragment.refreshViews();
    }
}
