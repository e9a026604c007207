/*
 * Shares the invite to Facebook when run. The overseas invite text is formatted with the user's
 * nickname, and AppConfig.bannerUrl and AppConfig.websiteUrl are attached. The result comes back
 * through OverseasInviteCallback.
 */
package cn.ralvitor.ecalendar.ui.contact;

import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.tools.share.ShareUtils;

import im.ecloud.ecalendar.pro.R;

final class OverseasInviteRunnable implements Runnable {
    final InviteFriendActivity activity;

    OverseasInviteRunnable(InviteFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ShareUtils.shareToFacebook(activity.context,
                String.format(activity.context.getString(R.string.overseas_invite_content), AccountPrefs.getInstance(activity.context).getUserNick()),
                AppConfig.bannerUrl, AppConfig.websiteUrl, new OverseasInviteCallback(this));
    }
}
