/*
 * Handles the answer to an invite-link request. It closes the owner's progress dialog and opens an
 * InviteShareDialog with the user's nick, the invite text and a link. onValue first stores the
 * returned link in ContactFragment.inviteLink. onEmpty builds the same dialog without storing
 * anything, so it shares a link cached earlier or falls back to AppConfig.websiteUrl.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.ContactsStats;
import cn.ralvitor.ecalendar.social.StringCallback;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.tools.task.activity.InviteShareDialog;

import im.ecloud.ecalendar.pro.R;

/**
 * Receives the invite-link request started by InviteClickListener, which always creates
 * inviteDialog before this callback is registered.
 */
final class InviteShareLinkCallback implements StringCallback {
    final ContactListAdapter owner;

    InviteShareLinkCallback(ContactListAdapter contactListAdapter) {
        this.owner = contactListAdapter;
    }

    @Override
    public final void onValue(String result) {
        // Dismissing first means the progress dialog is already closed even if building the share
        // dialog below throws.
        this.owner.inviteDialog.dismiss();
        MLog.e("获取邀请链接:" + result);
        // Caching the link lets later clicks share it directly without another request.
        ContactFragment.inviteLink = result;
        InviteShareDialog dialog = new InviteShareDialog(this.owner.context);
        StringBuilder sb = new StringBuilder();
        sb.append(AccountPrefs.getInstance(this.owner.context).getUserNick());
        sb.append(this.owner.context.getString(R.string.invite_other_use));
        // An empty link falls back to AppConfig.websiteUrl.
        dialog.setShareInfo(sb.toString(), TextUtils.isEmpty(ContactFragment.inviteLink) ? AppConfig.websiteUrl : ContactFragment.inviteLink);
        dialog.show();
        // Both callbacks log the same contacts/invite event, so a failed link request is counted
        // like a successful one.
        ContactsStats.logEvent("contacts", "invite");
    }

    @Override
    public final void onEmpty() {
        // ContactFragment.inviteLink is left as it was, so a link cached by an earlier success is
        // still shared.
        this.owner.inviteDialog.dismiss();
        MLog.e("获取邀请链接失败");
        InviteShareDialog dialog = new InviteShareDialog(this.owner.context);
        StringBuilder sb = new StringBuilder();
        sb.append(AccountPrefs.getInstance(this.owner.context).getUserNick());
        sb.append(this.owner.context.getString(R.string.invite_other_use));
        dialog.setShareInfo(sb.toString(), TextUtils.isEmpty(ContactFragment.inviteLink) ? AppConfig.websiteUrl : ContactFragment.inviteLink);
        dialog.show();
        ContactsStats.logEvent("contacts", "invite");
    }
}
