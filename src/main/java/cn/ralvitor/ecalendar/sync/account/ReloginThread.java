/*
 * Re-logs in the saved account on a background thread and reports through ReloginCallback. Only
 * the "PhoneLogin" and "EmailLogin" login types are attempted. Any other or empty type goes
 * straight to onFailure. The callback is invoked on this worker thread, not on the UI thread.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.os.Looper;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.UserInfoBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.sync.SyncPreferences;

final class ReloginThread extends Thread {
    final ReloginCallback callback;
    final LoginManager loginManager;

    ReloginThread(LoginManager loginManager, ReloginCallback callback) {
        this.loginManager = loginManager;
        this.callback = callback;
    }

    @Override
    public final void run() {
        super.run();
        Looper.prepare();
        SyncPreferences commonData = SyncPreferences.getInstance(this.loginManager.context);
        // The session id is set from the stored user id before any login attempt.
        commonData.setSessionId(commonData.getUserId());
        String loginType = AccountPrefs.getInstance(this.loginManager.context).getLoginType();
        String nickname = commonData.getNickname();
        String avatarUrl = commonData.getAvatarUrl();
        if (!TextUtils.isEmpty(loginType)) {
            if (loginType.equals("PhoneLogin") || loginType.equals("EmailLogin")) {
                LoginManager eCalendarManager = this.loginManager;
                // The saved nickname and avatar url are passed as the first two login arguments.
                // An area code is added only for "PhoneLogin", and email logins get "".
                UserInfoBean loginBean = eCalendarManager.login(nickname, avatarUrl, loginType.equals("PhoneLogin") ? AccountPrefs.getInstance(eCalendarManager.context).getAreaCode() : "");
                // Only status 1000 counts as success. A null bean or any other status reaches
                // onFailure.
                if (loginBean != null) {
                    if (loginBean.status == 1000) {
                        this.callback.onSuccess();
                        return;
                    }
                }

                this.callback.onFailure();
                return;
            }

            MLog.e("\u975e\u624b\u673a\u53f7 \u3001\u90ae\u7bb1\u65b9\u5f0f\u767b\u5f55 relogin\u76f4\u63a5\u5931\u8d25");
            this.callback.onFailure();
            return;
        }

        // An empty login type means there is nothing to re-log in with.
        this.callback.onFailure();
    }
}
