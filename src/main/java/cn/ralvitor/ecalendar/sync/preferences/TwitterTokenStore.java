/*
 * Stores Twitter sign-in data (token, secret, user name, id and logo) in the private
 * "TwitterToken" preferences file through one lazily created instance. Each setter writes one key
 * and commits immediately, getters return an empty string for a key never written, and clear
 * removes every key in the file.
 */
package cn.ralvitor.ecalendar.sync.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public final class TwitterTokenStore {

    private Context appContext;
    private String prefName = "TwitterToken";
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * Built on the first getInstance call and kept for the life of the process; it holds only the
     * application context, so no activity is kept alive by it.
     */
    private static TwitterTokenStore instance;

    public static TwitterTokenStore getInstance(Context c) {
        if (instance == null) {
            instance = new TwitterTokenStore(c);
        }
        return instance;
    }

    private TwitterTokenStore(Context c) {
        appContext = c.getApplicationContext();
        prefs = appContext.getSharedPreferences(prefName, 0);
        // The editor is created once and reused by every setter and by clear.
        editor = prefs.edit();
    }

    public void setToken(String token) {
        editor.putString("TwitterToken", token);
        editor.commit();
    }

    public String getToken() {
        return prefs.getString("TwitterToken", "");
    }

    public void setUsername(String username) {
        editor.putString("TwitterUsername", username);
        editor.commit();
    }

    public String getUsername() {
        return prefs.getString("TwitterUsername", "");
    }

    public void setLogo(String logo) {
        editor.putString("TwitterLogo", logo);
        editor.commit();
    }

    public String getLogo() {
        return prefs.getString("TwitterLogo", "");
    }

    public void setUserId(String user_id) {
        editor.putString("TwitterUserId", user_id);
        editor.commit();
    }

    public String getUserId() {
        return prefs.getString("TwitterUserId", "");
    }

    public void setSecret(String secret) {
        editor.putString("TwitterSecret", secret);
        editor.commit();
    }

    public String getSecret() {
        return prefs.getString("TwitterSecret", "");
    }

    public void clear() {
        editor.clear();
        editor.commit();
    }
}
