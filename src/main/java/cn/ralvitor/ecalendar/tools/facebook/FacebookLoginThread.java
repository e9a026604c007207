/*
 * Background sign-in to the app's account system with a Facebook token and user id, which decides
 * whether the user is logged in directly or must first bind an account.
 * LoginManager.thirdPartyLogin returns a UserInfoBean. Its desc, uid, status and isSsyBinding
 * fields choose what happens next: a relogin callback, a sync broadcast, saving the uid, or
 * starting BindOauthActivity on the UI thread through StartBindRunnable. Callbacks fire on this
 * worker thread.
 */
package cn.ralvitor.ecalendar.tools.facebook;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.UserInfoBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.account.BindOauthActivity;
import cn.ralvitor.ecalendar.sync.account.LoginManager;

final class FacebookLoginThread extends Thread {

    final FacebookSyncHelper helper;
    /**
     * The constructor fixes this at 5, and it is passed both to the login call and to the bind
     * screen.
     */
    final int oauthType;
    final String uid;
    final String token;
    final Activity activity;

    FacebookLoginThread(FacebookSyncHelper helper, String token, String uid, Activity activity) {
        this.helper = helper;
        this.oauthType = 5;
        this.token = token;
        this.uid = uid;
        this.activity = activity;
    }

    @Override public final void run() {
        int loginSource = 2;
        UserInfoBean bean = LoginManager.getInstance(helper.appContext).thirdPartyLogin(oauthType, token,
            uid, "", loginSource);
        if (bean != null) {
            // A desc of "relogin" ends the run after onRelogin, before the sync broadcast and the
            // status checks run; desc has to be non-null here for the equals call.
            if (bean.desc.equals("relogin")) {
                if (helper.callback != null) {
                    helper.callback.onRelogin();
                }
                return;
            }
        }

        if (bean != null && !TextUtils.isEmpty(bean.uid)) {
            // Any bean that carries a uid triggers the sync broadcast, separately from the status
            // branch below, so a failed status with a uid still broadcasts.
            helper.appContext.sendBroadcast(new Intent("im.ecloud.ecalendar.pro_EXEC_SYNC"));
        }

        if (bean != null && bean.status == 1000) {
            // When isSsyBinding is 1, the uid is saved and onRelogin fires; any other value opens
            // the bind screen instead.
            if (bean.isSsyBinding == 1) {
                CalendarUtils.saveUid(helper.appContext, bean.uid);
                if (helper.callback != null) {
                    helper.callback.onRelogin();
                }
            } else {
                String etouchUid = bean.uid;
                String acctk = bean.acctk;
                Intent intent = new Intent(helper.appContext, BindOauthActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("oauthType", this.oauthType);
                intent.putExtra("uid", this.uid);
                intent.putExtra("token", this.token);
                intent.putExtra("secret", "");
                // hasAccount is false only when the reply carries both a uid and an acctk, and
                // those two are then forwarded; otherwise hasAccount is true and neither extra is
                // added.
                if (!TextUtils.isEmpty(etouchUid) && !TextUtils.isEmpty(acctk)) {
                    intent.putExtra("etouch_uid", etouchUid);
                    intent.putExtra("acctk", acctk);
                    intent.putExtra("hasAccount", false);
                } else {
                    intent.putExtra("hasAccount", true);
                }
                // The bind screen is started through the activity's UI-thread queue, so
                // onBindRequired below may fire before that runnable has run.
                activity.runOnUiThread(new StartBindRunnable(this, intent));
                if (helper.callback != null) {
                    helper.callback.onBindRequired();
                }
            }
        } else {
            if (helper.callback != null) {
                helper.callback.onBindFailed();
            }
        }
    }
}
