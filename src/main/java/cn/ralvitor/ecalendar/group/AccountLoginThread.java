/*
 * Runs a third-party login off the main thread and reports each stage to the activity's handler as
 * message codes. It shows the loading view (2000) and calls LoginManager. A "relogin" answer only
 * hides the loading view (2001). Otherwise it broadcasts a sync intent when a uid came back and
 * posts the result under 2007 for the toast. With type 6 both paths then ask for a calendar reload
 * (2004).
 */
package cn.ralvitor.ecalendar.group;

import android.content.Intent;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.UserInfoBean;
import cn.ralvitor.ecalendar.sync.account.LoginManager;

final class AccountLoginThread extends Thread {
    final ManageGroupActivity activity;
    /**
     * Always 6 from the only constructor, so both 2004 branches in run fire every time.
     */
    final int loginType;
    final String username;
    final String password;

    AccountLoginThread(ManageGroupActivity activity, String username, String password) {
        this.activity = activity;
        this.loginType = 6;
        this.username = username;
        this.password = password;
    }

    @Override
    public final void run() {
        activity.handler.sendEmptyMessage(2000);
        UserInfoBean result = LoginManager.getInstance(activity.context).thirdPartyLogin(loginType, username, password, "", 1);
        // A null result falls to the else branch, where the handler's 2007 case shows the failure
        // toast.
        if (result != null && result.desc.equals("relogin")) {
            activity.handler.sendEmptyMessage(2001);
            if (loginType == 6) {
                activity.handler.sendEmptyMessage(2004);
            }
        } else {
            if (result != null && !TextUtils.isEmpty(result.uid))
                activity.context.sendBroadcast(new Intent("im.ecloud.ecalendar.pro_EXEC_SYNC"));
            activity.handler.obtainMessage(2007, result).sendToTarget();
            if (loginType == 6) {
                activity.handler.sendEmptyMessage(2004);
            }
        }
    }
}
