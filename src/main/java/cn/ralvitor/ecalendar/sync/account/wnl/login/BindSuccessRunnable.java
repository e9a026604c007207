/*
 * Reloads the user profile through UserInfoManager after a phone bind succeeds; BindPhoneRunnable
 * runs it on the UI thread with no callback.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.login;

import cn.ralvitor.ecalendar.social.UserInfoManager;

final class BindSuccessRunnable implements Runnable {
    final BindPhoneRunnable owner;

    BindSuccessRunnable(BindPhoneRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        new UserInfoManager().loadUserInfo(this.owner.activity.appContext, null);
    }
}
