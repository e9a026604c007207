/*
 * Runs the account and password login off the UI thread for LoginGuideActivity. It puts the result
 * in activity.userBean and posts message 0 first. Then it posts 3 for a "relogin" desc, or 5 for
 * anything else, including a null bean.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.content.Intent;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.UserInfoBean;

final class PasswordLoginThread extends Thread {
    final String account;
    final LoginGuideActivity activity;
    final String password;

    PasswordLoginThread(LoginGuideActivity activity, String account, String password) {
        this.activity = activity;
        this.account = account;
        this.password = password;
    }

    @Override
    public final void run() {
        this.activity.handler.sendEmptyMessage(0);
        // The area code is taken from areaCodeText, trimmed of whitespace, at the moment the
        // thread runs.
        this.activity.userBean = this.activity.accountSyncManager.login(this.account, this.password, this.activity.areaCodeText.getText().toString().trim());
        // The entered account is kept in pendingText whatever the outcome.
        this.activity.pendingText = this.account;
        UserInfoBean bean = this.activity.userBean;
        if (bean != null && bean.desc.equals("relogin")) {
            this.activity.handler.sendEmptyMessage(3);
        } else {
            bean = this.activity.userBean;
            // Unlike LoginRequestThread, only a non-empty uid is needed to broadcast the sync
            // request.
            if (bean != null && !TextUtils.isEmpty(bean.uid)) {
                this.activity.sendBroadcast(new Intent("im.ecloud.ecalendar.pro_EXEC_SYNC"));
            }

            this.activity.handler.sendEmptyMessage(5);
        }

    }
}
