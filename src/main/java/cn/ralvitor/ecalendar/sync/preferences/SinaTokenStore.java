/*
 * Exchanges a Weibo OAuth authorization code for an access token and keeps the token data in the
 * private preferences file named by prefName. fetchAccessToken posts the code with the app key,
 * secret and redirect URI and parses the JSON reply. It then writes either the full token set or,
 * when a uid is already stored, only a second uid. getTokenValues reads the stored keys back into
 * a map.
 */
package cn.ralvitor.ecalendar.sync.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.NetworkUtils;

import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public final class SinaTokenStore {

    Context appContext;

    /**
     * Static, so constructing any instance with a redirect changes the value that every instance
     * posts and stores.
     */
    public static String redirectUri = "";
    public static String prefName = "SinaToken";
    public String appKey = "";
    public String appSecret = "";
    /**
     * Raw reply of the last token request, kept on the instance along with the parsed token fields
     * below.
     */
    String response;
    String accessToken = "";
    String expiresIn = "";
    String uid = "";
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    public static SinaTokenStore instance;

    public static SinaTokenStore getInstance(Context context) {
        if (instance == null) {
            instance = new SinaTokenStore(context);
        }
        return instance;
    }

    public SinaTokenStore(String appKey, String appSecret, String redirect, Context c) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        // Unlike the private constructor, this one keeps the context exactly as passed rather than
        // its application context.
        appContext = c;
        redirectUri = redirect;
        prefs = c.getSharedPreferences(prefName, 0);
        editor = prefs.edit();
    }

    private SinaTokenStore(Context c) {
        appContext = c.getApplicationContext();
        prefs = c.getSharedPreferences(prefName, 0);
        editor = prefs.edit();
    }

    public void fetchAccessToken(String code) {

        NetworkUtils helper = NetworkUtils.getInstance();
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("client_id", appKey);
        params.put("client_secret", appSecret);
        params.put("grant_type", "authorization_code");
        params.put("redirect_uri", redirectUri);
        params.put("code", code);

        response = helper.httpPost("https://api.weibo.com/oauth2/access_token", params);

        try {
            // getString throws JSONException for any missing field, which ends the method before
            // anything is written.
            JSONObject json = new JSONObject(response);
            accessToken = json.getString("access_token");
            expiresIn = json.getString("expires_in");
            uid = json.getString("uid");
            // an account is already bound: keep the new uid as the second one only
            if (!TextUtils.isEmpty(getTokenValues().get("Sina_uid"))) {
                MLog.e("sina_debug", "================>>" + uid);
                editor.putString("Sina_uid_second", uid);
                editor.commit();
                return;
            }
        } catch (JSONException e) {
            System.out.println("Json parse error");
            e.printStackTrace();
            return;
        }
        // The token time is stored in whole seconds: 12345678 ms becomes "12345".
        editor.putString("SinaTokenTime", String.valueOf(System.currentTimeMillis() / 1000));
        editor.putString("SinaAppKey", appKey);
        editor.putString("SinaAppSecret", appSecret);
        editor.putString("Sina_access_token", accessToken);
        editor.putString("Sina_expires_in", expiresIn);
        editor.putString("Sina_uid", uid);
        editor.putString("REDIRECT_URI", redirectUri);
        // The seven keys are staged and committed in one call, so they are replaced together.
        editor.commit();
    }

    public HashMap<String, String> getTokenValues() {
        // Opens the file again by name rather than using prefs; every key missing from it maps to
        // an empty string.
        SharedPreferences prefs = appContext.getSharedPreferences(prefName, 0);
        String time = prefs.getString("SinaTokenTime", "");
        String appKey = prefs.getString("SinaAppKey", "");
        String appSecret = prefs.getString("SinaAppSecret", "");
        String accessToken = prefs.getString("Sina_access_token", "");
        String expiresIn = prefs.getString("Sina_expires_in", "");
        String uid = prefs.getString("Sina_uid", "");
        String uid_second = prefs.getString("Sina_uid_second", "");
        String redirect = prefs.getString("REDIRECT_URI", "");

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("SinaTokenTime", time);
        map.put("SinaAppKey", appKey);
        map.put("SinaAppSecret", appSecret);
        map.put("Sina_access_token", accessToken);
        map.put("Sina_expires_in", expiresIn);
        map.put("Sina_uid", uid);
        map.put("Sina_uid_second", uid_second);
        map.put("REDIRECT_URI", redirect);

        return map;
    }

    public void clear() {
        editor.clear();
        editor.commit();
    }
}
