/*
 * Reads and uploads the current user's profile on the userinfo path, choosing one of two hosts by
 * ApplicationManager.internationalService. Both methods wrap the caller's ResultCallback in a
 * callback that also holds this manager.
 */
package cn.ralvitor.ecalendar.social;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.bean.gson.UserInfoResponseBean;
import cn.ralvitor.ecalendar.manager.RequestBuilder;
import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.ecalendar.sync.account.LoginManager;

import java.util.Hashtable;

public final class UserInfoManager extends BaseApi{
    public final void loadUserInfo(Context context, final ResultCallback callback) {
        // When not logged in, nothing is sent and the callback is never called.
        if (LoginManager.isLoggedIn(context)) {
            String url = ApplicationManager.internationalService ? "https://staging.example/api/auth/userinfo?"
                    : "https://api.example/api/auth/userinfo?";
            RequestBuilder.getRequest(context, url, new Hashtable<String, String>(), UserInfoResponseBean.class, new UserInfoCallback(this, context, callback));
        }
    }

    public final void uploadUserInfo(Context context, String infoJson, final ResultCallback callback) {
        // An empty infoJson returns before onStart, so the callback sees nothing. Otherwise
        // onStart fires before the request is built.
        if (!TextUtils.isEmpty(infoJson)) {
            callback.onStart();
            // The access token, device id and user id come from SyncPreferences and go out as
            // plain parameters alongside info_json. Unlike loadUserInfo, the request goes through
            // getRequestNoSign and expects a RespStatusResultBean.
            Hashtable<String, String> params = new Hashtable<>();
            params.put("app_key", "YOUR_APP_KEY");
            params.put("up", "ANDROID");
            params.put("acctk", SyncPreferences.getInstance(context).getAccessToken());
            params.put("device", SyncPreferences.getInstance(context).getDeviceId());
            params.put("uid", SyncPreferences.getInstance(context).getUserId());
            params.put("info_json", infoJson);

            String url = ApplicationManager.internationalService ? "https://staging.example/api/auth/userinfo?"
                    : "https://api.example/api/auth/userinfo?";
            RequestBuilder.getRequestNoSign(context, url, params, RespStatusResultBean.class, new SimpleResultCallback(this, callback));
        }
    }
}
