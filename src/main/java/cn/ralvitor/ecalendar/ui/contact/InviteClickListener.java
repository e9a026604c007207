/*
 * Handles taps on the invite label in ContactListAdapter rows. If no invite link is cached in
 * ContactFragment.inviteLink and the user is logged in, it shows a progress dialog and asks
 * InviteManager for a link, with InviteShareLinkCallback set to receive it. Otherwise it opens
 * InviteShareDialog with the user's nick followed by invite_other_use, using the cached link or
 * AppConfig.websiteUrl. It then logs a contacts/invite stats event.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.manager.ContactsStats;
import cn.ralvitor.ecalendar.social.InviteManager;
import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.sync.account.LoginManager;
import cn.ralvitor.ecalendar.tools.task.activity.InviteShareDialog;
import cn.ralvitor.ecalendar.ui.base.dialog.SimpleProgressDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

final class InviteClickListener implements View.OnClickListener {
    final ContactListAdapter owner;

    InviteClickListener(ContactListAdapter contactListAdapter) {
        this.owner = contactListAdapter;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // A logged-out user never starts a fetch. With no cached link they get the else branch and
        // share websiteUrl.
        if (TextUtils.isEmpty(ContactFragment.inviteLink) && LoginManager.isLoggedIn(this.owner.context)) {
            // no invite link yet: request one before showing the share dialog
            if (this.owner.inviteLinkRequester == null) {
                // The requester and the dialog are kept on the adapter, so repeated taps reuse the
                // same instances.
                this.owner.inviteLinkRequester = new InviteManager(this.owner.context);
            }
            if (this.owner.inviteDialog == null) {
                this.owner.inviteDialog = new SimpleProgressDialog(this.owner.context);
            }
            this.owner.inviteDialog.show();
            // The link listener is replaced before each fetch, so the result goes to a callback
            // bound to this adapter.
            this.owner.inviteLinkRequester.setInviteLinkListener(new InviteShareLinkCallback(this.owner));
            this.owner.inviteLinkRequester.fetchInviteLink("", SyncPreferences.getInstance(this.owner.context).getUserId());
        } else {
            InviteShareDialog dialog = new InviteShareDialog(this.owner.context);
            StringBuilder sb = new StringBuilder();
            sb.append(AccountPrefs.getInstance(this.owner.context).getUserNick());
            sb.append(this.owner.context.getString(R.string.invite_other_use));
            // websiteUrl is the fallback whenever no invite link has been cached.
            dialog.setShareInfo(sb.toString(), TextUtils.isEmpty(ContactFragment.inviteLink) ? AppConfig.websiteUrl : ContactFragment.inviteLink);
            dialog.show();
            ContactsStats.logEvent("contacts", "invite");
        }
    }
}
