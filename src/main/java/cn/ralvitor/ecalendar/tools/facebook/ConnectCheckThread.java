/*
 * Background check that binds the stored Facebook token and user id to the signed-in app account.
 * It reads both values from FacebookTokenStore and calls LoginManager.bindOauthAccount with type
 * 5. It then parses the JSON reply: status "1000" sets the type-5 connected flag in CalendarPrefs
 * and reports onConnectSuccess, and every other outcome reaches onConnectFailed. Once started, the
 * callbacks fire on this worker thread, so the receiver must move any UI work to the main thread
 * itself.
 */
package cn.ralvitor.ecalendar.tools.facebook;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.sync.account.LoginManager;

import im.ecloud.ecalendar.pro.R;

import org.json.JSONException;
import org.json.JSONObject;

final class ConnectCheckThread extends Thread {
    final FacebookSyncHelper helper;

    ConnectCheckThread(FacebookSyncHelper helper) {
        this.helper = helper;
    }

    @Override public final void run() {
        FacebookTokenStore tokenStore =
            FacebookTokenStore.getInstance(helper.appContext.getApplicationContext());
        String fbToken = tokenStore.getToken();
        String fbUid = tokenStore.getUserId();
        // If either value is empty there is no Facebook sign-in to bind, so the thread ends
        // silently without calling any callback.
        if (TextUtils.isEmpty(fbUid) || TextUtils.isEmpty(fbToken)) {
            return;
        }
        String loginResult = LoginManager.getInstance(helper.appContext).bindOauthAccount(
            5, fbUid, fbToken, "");
        if (!TextUtils.isEmpty(loginResult)) {
            try {
                JSONObject loginJson = new JSONObject(loginResult);
                // Status "1000" is the only reply that sets the connected flag; a reply such as
                // {"status":"1005"} leaves the flag unset and goes to the next branch.
                if (loginJson.optString("status").equals("1000")) {
                    CalendarPrefs.getInstance(helper.appContext.getApplicationContext())
                        .setOauthConnected(true, 5);
                    if (helper.callback != null) {
                        helper.callback.onConnectSuccess();
                    }
                } else if (loginJson.optString("status").equals("1005")) {
                    if (helper.callback != null) {
                        FacebookSyncCallback callback = helper.callback;
                        String status = loginJson.optString("status");
                        helper.appContext.getResources().getString(R.string.oauth_connect_ok);
                        callback.onConnectFailed(status);
                    }
                } else {
                    if (helper.callback != null) {
                        FacebookSyncCallback callback = helper.callback;
                        helper.appContext.getResources().getString(R.string.oauth_connect_fail);
                        callback.onConnectFailed("");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (helper.callback != null) {
                    FacebookSyncCallback callback = helper.callback;
                    helper.appContext.getResources().getString(R.string.oauth_connect_fail);
                    callback.onConnectFailed("");
                }
            }
        } else {
            if (helper.callback != null) {
                FacebookSyncCallback callback = helper.callback;
                helper.appContext.getResources().getString(R.string.oauth_connect_fail);
                callback.onConnectFailed("");
            }
        }
    }
}
