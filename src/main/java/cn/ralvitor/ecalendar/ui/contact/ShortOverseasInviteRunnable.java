/*
 * Shares the invite to Twitter when run. The short overseas invite text is formatted with the
 * user's nickname, and AppConfig.bannerUrl and AppConfig.websiteUrl are attached. The result comes
 * back through ShortOverseasInviteCallback.
 */
package cn.ralvitor.ecalendar.ui.contact;

import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.tools.share.ShareUtils;

import im.ecloud.ecalendar.pro.R;

final class ShortOverseasInviteRunnable implements Runnable {
    final InviteFriendActivity activity;

    ShortOverseasInviteRunnable(InviteFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ShareUtils.shareToTwitter(activity.context,
                String.format(activity.context.getString(R.string.overseas_invite_content_short), AccountPrefs.getInstance(activity.context).getUserNick()),
                AppConfig.bannerUrl, AppConfig.websiteUrl, new ShortOverseasInviteCallback(this));
    }
}
