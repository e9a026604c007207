/*
 * Performs the code-for-token exchange off the main thread and reaches the activity through the
 * chrome client that started it. It reports back only by sending a message to the activity's
 * handler.
 */
package cn.ralvitor.ecalendar.sync.account.google;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.sync.preferences.GoogleTokenStore;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exchanges the authorization code from the consent page for tokens, stores them, loads the
 * Google profile and tells the activity: message 2 on success, 3 on failure.
 */
final class TokenFetchThread extends Thread {
    final LoginWebChromeClient client;
    final String code;
    final GoogleAccountManager manager;

    TokenFetchThread(LoginWebChromeClient client, String code, GoogleAccountManager manager) {
        this.client = client;
        this.code = code;
        this.manager = manager;
    }

    @Override
    public final void run() {
        GoogleLoginActivity activity = client.activity;
        Hashtable<String, String> params = new Hashtable<>();
        // Surrounding whitespace is trimmed from the code read off the consent page before it is
        // sent.
        params.put("code", code.trim());
        params.put("client_id", "YOUR_CLIENT_ID.apps.googleusercontent.com");
        params.put("client_secret", "YOUR_CLIENT_SECRET");
        // OAuth requires this redirect_uri to match the one used in the authorization request,
        // here the out-of-band value.
        params.put("redirect_uri", "urn:ietf:wg:oauth:2.0:oob");
        params.put("grant_type", "authorization_code");
        String reply = NetworkUtils.getInstance().httpPost("https://accounts.google.com/o/oauth2/token", params);
        try {
            // Success needs both a non-empty access token and a non-empty profile reply; every
            // other path, including malformed JSON, falls through to message 3.
            if (!TextUtils.isEmpty(reply)) {
                JSONObject json = new JSONObject(reply);
                String token = json.optString("access_token");
                if (!TextUtils.isEmpty(token)) {
                    GoogleTokenStore store = GoogleTokenStore.getInstance(activity.context);
                    store.setToken(token);
                    // optString gives "" when the reply has no refresh_token, so an empty value is
                    // stored then.
                    store.setRefreshToken(json.optString("refresh_token"));
                    if (!TextUtils.isEmpty(manager.fetchUserInfo(activity.context, token))) {
                        activity.handler.sendEmptyMessage(2);
                        return;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        activity.handler.sendEmptyMessage(3);
    }
}
