/*
 * Sends an SMS invitation with an invite link when a contact's invite label is tapped. If
 * ContactFragment.inviteLink is still empty and the user is logged in, it first shows
 * adapter.inviteDialog and fetches a link; InviteLinkLoadCallback then sends the SMS once the
 * reply arrives. Otherwise the SMS goes out at once.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.bean.gson.ContactBean;
import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ContactsStats;
import cn.ralvitor.ecalendar.social.InviteManager;
import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.sync.account.LoginManager;
import cn.ralvitor.ecalendar.ui.base.dialog.SimpleProgressDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

final class ContactInviteClickListener implements View.OnClickListener {
    final ContactAdapter adapter;
    final ContactBean contact;

    ContactInviteClickListener(ContactAdapter adapter, ContactBean contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The fetch passes the sync user id, so it runs only for a logged-in user; a logged-out
        // user with no cached link falls through to the else branch.
        if (TextUtils.isEmpty(ContactFragment.inviteLink) && LoginManager.isLoggedIn(adapter.activity)) {
            if (adapter.inviteLinkLoader == null) {
                adapter.inviteLinkLoader = new InviteManager(adapter.activity);
            }
            if (adapter.inviteDialog == null) {
                adapter.inviteDialog = new SimpleProgressDialog(adapter.activity);
            }
            adapter.inviteDialog.show();
            // The callback captures this row's phone, so the SMS that follows the fetch goes to
            // the contact that was tapped.
            adapter.inviteLinkLoader.setInviteLinkListener(new InviteLinkLoadCallback(adapter, contact.phone));
            adapter.inviteLinkLoader.fetchInviteLink("", SyncPreferences.getInstance(adapter.activity).getUserId());
        } else {
            String title = AccountPrefs.getInstance(adapter.activity).getUserNick()
                    + adapter.activity.getString(R.string.invite_other_use);
            // With no cached link, for example when the user is logged out, the SMS carries
            // AppConfig.websiteUrl.
            String url = TextUtils.isEmpty(ContactFragment.inviteLink) ? AppConfig.websiteUrl
                    : ContactFragment.inviteLink;
            CalendarUtils.sendSms(adapter.activity, title, url, contact.phone);
            ContactsStats.logEvent("contacts", "invite");
        }
    }
}
