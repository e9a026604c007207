/*
 * Loads the invite screen's contact groups. A response of the expected group type replaces the
 * activity's contactGroups list with the response's groups, stops the pull-to-refresh spinner and
 * redraws the contact adapter. Any other success payload shows a load-failed toast and only stops
 * the spinner, and so does a failure with a network toast; in both cases the current groups stay
 * in place. An empty result clears the groups and redraws.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.bean.gson.ContactGroupBean;
import cn.ralvitor.ecalendar.bean.gson.ContactGroupResponseBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.social.ActionListener;

import im.ecloud.ecalendar.pro.R;

final class ContactGroupCallback implements ActionListener {
    final InviteMembersActivity activity;

    ContactGroupCallback(InviteMembersActivity inviteMembersActivity) {
        this.activity = inviteMembersActivity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(Object o) {
        // The instanceof test also rejects null, so a null payload takes the load-failed toast
        // path below.
        if (o instanceof ContactGroupResponseBean) {
            ContactGroupResponseBean bean = (ContactGroupResponseBean) o;
            // The list is cleared before the copy, so repeated refreshes never pile up duplicate
            // groups.
            this.activity.contactGroups.clear();
            for (ContactGroupBean contactGroupBean : bean.data.groups) {
                this.activity.contactGroups.add(contactGroupBean);
            }
            this.activity.swipeRefresh.setRefreshing(false);
            this.activity.contactAdapter.notifyDataSetChanged();
            return;
        }
        CalendarUtils.showToast(this.activity.appContext, R.string.load_group_failed);
        this.activity.swipeRefresh.setRefreshing(false);
    }

    @Override
    public final void onFailure() {
        CalendarUtils.showToast(this.activity.appContext, R.string.netException);
        this.activity.swipeRefresh.setRefreshing(false);
    }

    /**
     * Unlike a failure, an empty result wipes the groups already shown.
     */
    @Override
    public final void onEmpty() {
        this.activity.contactGroups.clear();
        this.activity.contactAdapter.notifyDataSetChanged();
        this.activity.swipeRefresh.setRefreshing(false);
    }
}
