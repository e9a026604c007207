/*
 * Runs a third-party sign-in with stored WeChat credentials on a new thread and reports through an
 * optional SyncCallback. The worker reads the token map from WeixinTokenStore. It calls
 * thirdPartyLogin only when both the open id and the access token are non-empty. Only a result
 * whose status is 1000 counts as success.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.upload;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.UserInfoBean;
import cn.ralvitor.ecalendar.sync.account.LoginManager;
import cn.ralvitor.ecalendar.sync.preferences.WeixinTokenStore;

import java.util.HashMap;

/**
 * Signs in with the WeChat token that the WeChat callback left in WeixinTokenStore.
 */
public final class AccountSyncer {
    private SyncCallback callback;

    public void setCallback(SyncCallback callback) {
        this.callback = callback;
    }

    /**
     * type is the third-party login type (3 for WeChat). Without a stored token it fails at once.
     */
    public void startSync(final Context context, final int type) {
        new Thread() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onPrepare();
                }
                HashMap<String, String> token = WeixinTokenStore.getInstance(context).getTokenMap();
                UserInfoBean bean = null;
                // The union id is passed along but is not required; only the open id and the
                // access token are checked.
                if (!TextUtils.isEmpty(token.get("openid")) && !TextUtils.isEmpty(token.get("access_token"))) {
                    bean = LoginManager.getInstance(context).thirdPartyLogin(type, token.get("access_token"),
                            token.get("openid"), token.get("unionid"), 1);
                }
                if (callback != null) {
                    // A null bean, which is what a missing token leaves, and any status other than
                    // 1000 both end in onFailure.
                    if (bean != null && bean.status == 1000) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure();
                    }
                }
            }
        }.start();
    }
}
