/*
 * Handles the recent-contacts response for the invite screen. Success clears the remark name map
 * and the top keys, converts the synced items to ContactBean in reverse order and passes them to
 * sortAndIndexContacts. When jumpContactType is 2, success and empty results chain to
 * requestContactGroups and leave the spinner running; otherwise the spinner stops. A failure shows
 * a network toast and stops the spinner.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.bean.gson.RecentContactResponseBean;
import cn.ralvitor.ecalendar.bean.gson.RecentContactResponseBean.RecentContactItem;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.contact.ContactUtils;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.social.ActionListener;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.List;

final class RecentContactCallback implements ActionListener {
    final InviteMembersActivity activity;

    RecentContactCallback(InviteMembersActivity inviteMembersActivity) {
        this.activity = inviteMembersActivity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(Object o) {
        ArrayList<RecentContactResponseBean.RecentContactItem> contacts = ((RecentContactResponseBean) o).data.sync.synced;
        // Both maps are cleared before conversion, so stale remark names and top keys never
        // survive a reload.
        ContactUtils.remarkNameMap.clear();
        this.activity.topKeys.clear();
        ArrayList<ContactBean> recentContacts = new ArrayList<>();
        // Iterates from the last item down, so synced items A, B, C are passed on as C, B, A.
        for (int i = contacts.size() - 1; i >= 0; i--) {
            ContactBean b = ContactUtils.fromRecentItem(this.activity.appContext, contacts.get(i));
            recentContacts.add(b);
        }
        this.activity.sortAndIndexContacts(recentContacts);
        // Jump type 2 hands off to requestContactGroups instead of stopping the refresh here.
        if (this.activity.jumpContactType == 2) {
            this.activity.requestContactGroups();
        } else {
            this.activity.swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public final void onFailure() {
        MLog.e("获取常用联系人信息失败");
        CalendarUtils.showToast(this.activity.appContext, R.string.netException);
        this.activity.swipeRefresh.setRefreshing(false);
    }

    @Override
    public final void onEmpty() {
        // The empty path clears the same state as success but skips sortAndIndexContacts and only
        // redraws the adapter.
        ContactUtils.remarkNameMap.clear();
        this.activity.topKeys.clear();
        this.activity.contactAdapter.notifyDataSetChanged();
        if (this.activity.jumpContactType == 2) {
            this.activity.requestContactGroups();
        } else {
            this.activity.swipeRefresh.setRefreshing(false);
        }
    }
}
