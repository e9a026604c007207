/*
 * Posts the user info params in a background thread and maps the JSON status to
 * loginManager.loginCallback. Only status "1000" calls onSuccess. An empty status, "1005", "1002"
 * (any desc) or any other value calls onFailure, and so does a response that fails to parse. The
 * callback runs on this worker thread.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.manager.NetworkUtils;

import im.ecloud.ecalendar.pro.R;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

final class UserInfoCheckThread extends Thread {
    final LoginManager loginManager;
    final Hashtable params;

    UserInfoCheckThread(LoginManager loginManager, Hashtable params) {
        this.loginManager = loginManager;
        this.params = params;
    }

    @Override
    public final void run() {
        super.run();
        // The endpoint is chosen by ApplicationManager.internationalService, and params is sent as
        // the POST body.
        String netData = NetworkUtils.getInstance().httpPost(ApplicationManager.internationalService ? "https://client.calendar-intl.example/api/auth/userinfo?" : "https://v2-client.calendar-service.example/api/auth/userinfo?", this.params);

        try {
            // optString returns "" for a missing key, so a response without status is caught by
            // the isEmpty check below.
            JSONObject json = new JSONObject(netData);
            String status = json.optString("status");
            String desc = json.optString("desc");
            if (TextUtils.isEmpty(status)) {
                this.loginManager.loginCallback.onFailure();
                return;
            }

            if ("1000".equals(status)) {
                this.loginManager.loginCallback.onSuccess();
            } else if ("1005".equals(status)) {
                UserInfoCallback info = this.loginManager.loginCallback;
                this.loginManager.context.getString(R.string.email_repeat);
                info.onFailure();
            } else if ("1002".equals(status)) {
                if (desc.equals("invalid-email")) {
                    UserInfoCallback info = this.loginManager.loginCallback;
                    this.loginManager.context.getString(R.string.wrongEmailAddress);
                    info.onFailure();
                } else if (desc.equals("invalid-phone")) {
                    UserInfoCallback info = this.loginManager.loginCallback;
                    this.loginManager.context.getString(R.string.wrongPhoneNum);
                    info.onFailure();
                } else {
                    this.loginManager.loginCallback.onFailure();
                }
            } else {
                this.loginManager.loginCallback.onFailure();
            }
        } catch (JSONException e) {
            // A response that is not valid JSON is reported as a plain failure.
            e.printStackTrace();
            UserInfoCallback info = this.loginManager.loginCallback;
            e.getMessage().toString();
            info.onFailure();
        }

    }
}
