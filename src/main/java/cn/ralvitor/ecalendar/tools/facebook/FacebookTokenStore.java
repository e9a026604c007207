/*
 * Process-wide store for the Facebook sign-in result, kept in a private SharedPreferences file
 * named "FacebookToken". save writes the token, user id, username, expiry and raw profile JSON
 * together in one commit. The getters read them back, defaulting to an empty string or 0, and
 * clear wipes the whole file. getAvatarUrl digs the picture URL out of the stored profile JSON.
 */
package cn.ralvitor.ecalendar.tools.facebook;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class FacebookTokenStore {

    /**
     * Created on the first getInstance call and then reused; contexts passed on later calls are
     * ignored.
     */
    private static FacebookTokenStore instance;

    private String prefName = "FacebookToken";
    private Context appContext;

    SharedPreferences prefs;
    /**
     * save and clear both reuse this one editor, and each commit writes synchronously.
     */
    SharedPreferences.Editor editor;

    private FacebookTokenStore(Context context) {
        appContext = context.getApplicationContext();
        prefs = appContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static FacebookTokenStore getInstance(Context context) {
        if (instance == null) {
            instance = new FacebookTokenStore(context);
        }
        return instance;
    }

    public final String getToken() {
        return prefs.getString("FacebookToken", "");
    }

    public final String getUsername() {
        return prefs.getString("FacebookUsername", "");
    }

    public final String getUserId() {
        return prefs.getString("FacebookUserId", "");
    }

    public final long getExpireTime() {
        return prefs.getLong("FacebookExpireTime", (long) 0);
    }

    public final String getMyselfInfo() {
        return prefs.getString("FacebookMyselfInfo", "");
    }

    /**
     * Walks picture, then data, then url in the stored profile, parsing each nested level from its
     * string form; for example {"picture":{"data":{"url":"U"}}} yields U. Returns null, not an
     * empty string, when the info is empty, any level is missing or empty, or parsing fails.
     */
    public final String getAvatarUrl() {
        String url = null;
        String info = getMyselfInfo();
        if (!TextUtils.isEmpty(info)) {
            try {
                JSONObject json = new JSONObject(info);
                String picture = json.optString("picture");
                if (!TextUtils.isEmpty(picture)) {
                    json = new JSONObject(picture);
                    String data = json.optString("data");
                    if (!TextUtils.isEmpty(data)) {
                        json = new JSONObject(data);
                        if (!TextUtils.isEmpty(data = json.optString("url"))) {
                            url = data;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    /**
     * Keeps what the sign-in returned, in one commit.
     */
    public final void save(String token, String userId, String username, long expireTime, String myselfInfo) {
        editor.putString("FacebookToken", token);
        editor.putString("FacebookUserId", userId);
        editor.putString("FacebookUsername", username);
        editor.putLong("FacebookExpireTime", expireTime);
        editor.putString("FacebookMyselfInfo", myselfInfo);
        editor.commit();
    }

    /**
     * Removes every key, including the expiry and the profile, in one commit; the getters then
     * return their defaults.
     */
    public final void clear() {
        editor.clear();
        editor.commit();
    }
}
