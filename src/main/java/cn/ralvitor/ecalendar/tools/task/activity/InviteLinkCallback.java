/*
 * Receives the invite link requested for one contact. A value closes the loading dialog, stores
 * the link in shareLink and opens the SMS invite for that contact. An empty result closes the
 * dialog and shows a cannot-get-invite-link toast.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.social.StringCallback;

import im.ecloud.ecalendar.pro.R;

final class InviteLinkCallback implements StringCallback {
    final MembersActivity activity;
    final ContactBean contact;

    InviteLinkCallback(MembersActivity membersActivity, ContactBean contactBean) {
        this.activity = membersActivity;
        this.contact = contactBean;
    }

    @Override
    public final void onValue(String value) {
        this.activity.loadingDialog.dismiss();
        // Stored before showSmsInvite runs for the contact captured at construction.
        this.activity.shareLink = value;
        MembersActivity.showSmsInvite(this.activity, this.contact);
    }

    @Override
    public final void onEmpty() {
        // The loading dialog is dismissed on both paths, so neither outcome leaves it showing.
        this.activity.loadingDialog.dismiss();
        CalendarUtils.showToast(this.activity.activity, R.string.cannot_get_invite_link);
    }
}
