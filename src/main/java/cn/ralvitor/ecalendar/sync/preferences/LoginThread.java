/*
 * Logs in on a worker thread, stores the result in the activity's loginResult, then posts message
 * 5 so the handler hides the loading view and reports the outcome. A result with a non-empty uid
 * also sends a sync broadcast, and a desc of "relogin" skips both the broadcast and message 5.
 */
package cn.ralvitor.ecalendar.sync.preferences;

import android.content.Intent;
import android.text.TextUtils;

final class LoginThread extends Thread {
    private final String account;
    private final String password;
    private final EmailRegistActivity activity;

    LoginThread(EmailRegistActivity a, String acc, String pw) {
        super();
        activity = a;
        account = acc;
        password = pw;
    }

    @Override
    public final void run() {
        activity.handler.sendEmptyMessage(0);
        activity.loginResult = activity.accountApi.login(account, password, null);
        if (null == activity.loginResult || !activity.loginResult.desc.equals("relogin")) {
            if (null != activity.loginResult && !TextUtils.isEmpty(activity.loginResult.uid)) {
                activity.sendBroadcast(new Intent("im.ecloud.ecalendar.pro_EXEC_SYNC"));
            }
            activity.handler.sendEmptyMessage(5);
        }
    }
}
