/*
 * Finishes an invite started by ContactInviteClickListener once the link request returns, and
 * closes adapter.inviteDialog in both outcomes. On success it caches the link in
 * ContactFragment.inviteLink, so later taps skip the fetch, and texts the phone captured at tap
 * time.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ContactsStats;
import cn.ralvitor.ecalendar.social.StringCallback;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;

import im.ecloud.ecalendar.pro.R;

final class InviteLinkLoadCallback implements StringCallback {
    final ContactAdapter adapter;
    final String phone;

    InviteLinkLoadCallback(ContactAdapter adapter, String phone) {
        this.adapter = adapter;
        this.phone = phone;
    }

    @Override
    public final void onValue(String result) {
        adapter.inviteDialog.dismiss();
        MLog.d("获取邀请链接:" + result);
        ContactFragment.inviteLink = result;
        String title = AccountPrefs.getInstance(adapter.activity).getUserNick()
                + adapter.activity.getString(R.string.invite_other_use);
        // An empty result is cached as well, and that SMS falls back to AppConfig.websiteUrl;
        // since the cache is still empty, the next tap by a logged-in user fetches again.
        String url = TextUtils.isEmpty(ContactFragment.inviteLink) ? AppConfig.websiteUrl
                : ContactFragment.inviteLink;
        CalendarUtils.sendSms(adapter.activity, title, url, phone);
        ContactsStats.logEvent("contacts", "invite");
    }

    @Override
    public final void onEmpty() {
        // On failure no SMS is sent and the user only sees a toast.
        adapter.inviteDialog.dismiss();
        CalendarUtils.showToast((Context) adapter.activity, adapter.activity.getString(R.string.get_invitelink_failed));
        MLog.e("获取邀请链接失败");
    }
}
