/*
 * Persists Google sign-in data (token, refresh token, user name, id and logo) in the private
 * "GoogleToken" preferences file through one process-wide instance. Every setter writes one key
 * and commits it at once, getters return an empty string for a key never written, and clear wipes
 * the whole file.
 */
package cn.ralvitor.ecalendar.sync.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public final class GoogleTokenStore {

    private Context appContext;
    private String prefName = "GoogleToken";
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    private static GoogleTokenStore instance;

    public static GoogleTokenStore getInstance(Context c) {
        if (instance == null) {
            instance = new GoogleTokenStore(c);
        }
        return instance;
    }

    private GoogleTokenStore(Context c) {
        // Keeping the application context rather than the caller's lets the long-lived instance
        // avoid holding on to an activity.
        appContext = c.getApplicationContext();
        prefs = appContext.getSharedPreferences(prefName, 0);
        // One editor is kept and reused; because each setter commits right away, no staged edit is
        // left over between calls.
        editor = prefs.edit();
    }

    public void setToken(String token) {
        editor.putString("googleToken", token);
        editor.commit();
    }

    public String getToken() {
        return prefs.getString("googleToken", "");
    }

    public void setRefreshToken(String token) {
        editor.putString("googleRefreshToken", token);
        editor.commit();
    }

    public void setUserName(String userName) {
        editor.putString("googleUserName", userName);
        editor.commit();
    }

    public String getUserName() {
        return prefs.getString("googleUserName", "");
    }

    public void setUserId(String id) {
        editor.putString("googleUserId", id);
        editor.commit();
    }

    public String getUserId() {
        return prefs.getString("googleUserId", "");
    }

    public void setUserLogo(String logo) {
        editor.putString("googleUserLogo", logo);
        editor.commit();
    }

    public String getUserLogo() {
        return prefs.getString("googleUserLogo", "");
    }

    public void clear() {
        editor.clear();
        editor.commit();
    }
}
