/*
 * Runs a third-party login off the UI thread for LoginGuideActivity. It stores the returned bean
 * in activity.userBean and tells the handler which result message to process. Message 0 shows
 * loading first. Then message 3 follows for a "relogin" desc, or 103 for every other result,
 * including a null bean.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.content.Intent;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.UserInfoBean;

final class LoginRequestThread extends Thread {
    final String accessToken;
    final LoginGuideActivity activity;
    final String nickname;
    final String openId;
    final int type;

    LoginRequestThread(LoginGuideActivity activity, int type, String openId, String accessToken, String nickname) {
        this.activity = activity;
        this.type = type;
        this.openId = openId;
        this.accessToken = accessToken;
        this.nickname = nickname;
    }

    @Override
    public final void run() {
        this.activity.handler.sendEmptyMessage(0);
        // userBean is assigned before any message is sent, because the handler reads it when it
        // processes 3 or 103.
        this.activity.userBean = this.activity.accountSyncManager.thirdPartyLogin(type, openId, accessToken, nickname, 1);
        UserInfoBean bean = this.activity.userBean;
        if (bean != null && bean.desc.equals("relogin")) {
            this.activity.handler.sendEmptyMessage(3);
        } else {
            bean = this.activity.userBean;
            // A sync is requested by broadcast only when both uid and acctk are non-empty. Message
            // 103 is sent whether or not it was.
            if (bean != null && !TextUtils.isEmpty(bean.uid) && !TextUtils.isEmpty(bean.acctk)) {
                this.activity.sendBroadcast(new Intent("im.ecloud.ecalendar.pro_EXEC_SYNC"));
            }

            this.activity.handler.sendEmptyMessage(103);
        }

    }
}
