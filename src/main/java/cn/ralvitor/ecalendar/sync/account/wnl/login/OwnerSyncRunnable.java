/*
 * Refreshes the user profile for its BindPhoneThread owner, then posts to EventBus a TextOption
 * carrying the owner's type, marked true.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.login;

import de.greenrobot.event.EventBus;

import cn.ralvitor.ecalendar.holder.TextOption;
import cn.ralvitor.ecalendar.social.UserInfoManager;

final class OwnerSyncRunnable implements Runnable {
    final BindPhoneThread owner;

    OwnerSyncRunnable(BindPhoneThread owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        UserInfoManager userInfoManager = new UserInfoManager();
        userInfoManager.loadUserInfo(this.owner.activity.appContext, null);
        EventBus.getDefault().post(new TextOption(this.owner.type, true));
    }
}
