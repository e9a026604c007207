/*
 * Handles the reply to an invite link request from InviteFriendActivity. Both outcomes close the
 * loading dialog and go on to shareInvite, so sharing goes ahead whether or not a link arrived.
 */
package cn.ralvitor.ecalendar.ui.contact;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.social.StringCallback;

final class InviteLinkCallback implements StringCallback {
    final InviteFriendActivity activity;

    InviteLinkCallback(InviteFriendActivity activity) {
        this.activity = activity;
    }

    /**
     * Caches the link in ContactFragment.inviteLink so later invites can reuse it.
     */
    @Override
    public final void onValue(String result) {
        activity.loadingDialog.dismiss();
        MLog.e("获取邀请链接:" + result);
        ContactFragment.inviteLink = result;
        activity.shareInvite();
    }

    @Override
    public final void onEmpty() {
        // On failure, ContactFragment.inviteLink keeps whatever value it already had.
        activity.loadingDialog.dismiss();
        MLog.e("获取邀请链接失败");
        activity.shareInvite();
    }
}
