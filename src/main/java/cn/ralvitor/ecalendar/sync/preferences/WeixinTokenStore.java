/*
 * Keeps Weixin token data and the user name in the private "WXToken" preferences file through one
 * lazily created instance. saveToken writes the token fields of a WXTokenBean in a single commit,
 * and getTokenMap reads them back with empty-string defaults. clear removes every key.
 */
package cn.ralvitor.ecalendar.sync.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import cn.ralvitor.ecalendar.bean.gson.WXTokenBean;

import java.util.HashMap;

public final class WeixinTokenStore {
    public static String prefName = "WXToken";
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    public static WeixinTokenStore instance;

    public static WeixinTokenStore getInstance(Context context) {
        if (instance == null) {
            instance = new WeixinTokenStore(context);
        }
        return instance;
    }

    private WeixinTokenStore(Context context) {
        // Uses the caller's context directly; the file is the same app-wide one whichever context
        // opens it.
        prefs = context.getSharedPreferences(prefName, 0);
        editor = prefs.edit();
    }

    public void saveToken(WXTokenBean bean) {
        // All five values are staged and then committed once, so they are replaced together.
        editor.putString("access_token", bean.access_token);
        editor.putString("expires_in", bean.expires_in);
        editor.putString("openid", bean.openid);
        editor.putString("unionid", bean.unionid);
        editor.putString("scope", bean.scope);
        editor.commit();
    }

    public void setUserName(String name) {
        editor.putString("WeixinUserName", name);
        editor.commit();
    }

    public String getUserName() {
        return prefs.getString("WeixinUserName", "");
    }

    public HashMap<String, String> getTokenMap() {
        String access_token = prefs.getString("access_token", "");
        String expires_in = prefs.getString("expires_in", "");
        // No method in this class writes refresh_token, so after saveToken alone this entry is an
        // empty string.
        String refresh_token = prefs.getString("refresh_token", "");
        String openid = prefs.getString("openid", "");
        String unionid = prefs.getString("unionid", "");
        String scope = prefs.getString("scope", "");

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("access_token", access_token);
        map.put("expires_in", expires_in);
        map.put("refresh_token", refresh_token);
        map.put("openid", openid);
        map.put("unionid", unionid);
        map.put("scope", scope);

        return map;
    }

    public void clear() {
        editor.clear();
        editor.commit();
    }

}
