/*
 * Persists QQ sign-in values (two open ids, access token, expiry) in a private preferences file
 * through one lazily created instance. Each setter commits its key immediately, getters fall back
 * to an empty string, and clear wipes the file.
 */
package cn.ralvitor.ecalendar.sync.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public final class QQTokenStore {
    private Context appContext;
    private String prefName = "QQTonken";
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    /**
     * Public and non-final, so code outside getInstance can read or replace it.
     */
    public static QQTokenStore instance;

    public static QQTokenStore getInstance(Context context) {
        if (instance == null) {
            instance = new QQTokenStore(context);
        }
        return instance;
    }

    private QQTokenStore(Context context) {
        appContext = context.getApplicationContext();
        // The file is opened through the caller's context; for the same name and mode this yields
        // the same app-wide preferences as the application context would.
        prefs = context.getSharedPreferences(prefName, 0);
        editor = prefs.edit();
    }

    public void setOpenId(String openid) {
        editor.putString("QQ_openid", openid);
        editor.commit();
    }

    public String getOpenId() {
        return prefs.getString("QQ_openid", "");
    }

    public void setOpenIdSecond(String openid_second) {
        editor.putString("QQ_openid_second", openid_second);
        editor.commit();
    }

    public void setAccessToken(String token) {
        editor.putString("QQ_access_token", token);
        editor.commit();
    }

    public String getAccessToken() {
        return prefs.getString("QQ_access_token", "");
    }

    public void setExpiresIn(String s) {
        editor.putString("QQ_expires_in", s);
        editor.commit();
    }

    public void clear() {
        editor.clear();
        editor.commit();
    }
}
