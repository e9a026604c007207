/*
 * Reports the result of a user-info update for InitNick4PhoneLoginActivity. On success it stores
 * the new uid, broadcasts the user-info-changed action and posts code 100; on failure it posts
 * 101.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.content.Intent;

final class InitNick4PhoneLoginCallback implements UserInfoCallback {
    final InitNick4PhoneLoginActivity activity;

    InitNick4PhoneLoginCallback(InitNick4PhoneLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess() {
        // The uid is written before the broadcast, so a receiver that reads userPrefs sees the new
        // value.
        activity.userPrefs.setUserId(activity.userInfo.uid);
        Intent intent = new Intent(
                "im.ecloud.ecalendar.pro_CN_ETOUCH_USERINFO_CHANGED");
        activity.sendBroadcast(intent);
        activity.handler.sendEmptyMessage(100);
    }

    @Override
    public final void onFailure() {
        activity.handler.sendEmptyMessage(101);
    }
}
