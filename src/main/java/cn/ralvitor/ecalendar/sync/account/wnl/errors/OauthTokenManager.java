package cn.ralvitor.ecalendar.sync.account.wnl.errors;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.sync.account.wnl.login.ShareSession;
import cn.ralvitor.ecalendar.sync.account.wnl.login.SinaTokenActivity;
import cn.ralvitor.ecalendar.sync.preferences.SinaTokenStore;

import java.util.HashMap;

/**
 * Tells whether a share channel holds a live token, and starts the Weibo sign-in when not.
 */
public final class OauthTokenManager {
    public static final int SINA_TYPE = 1;

    private final Activity activity;

    public OauthTokenManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * A Weibo token counts while its stored time plus expires_in (seconds) lies ahead.
     */
    public boolean isAuthorized(int type) {
        if (type != SINA_TYPE) {
            return false;
        }
        HashMap<String, String> values = SinaTokenStore.getInstance(activity).getTokenValues();
        if (TextUtils.isEmpty(values.get("Sina_access_token"))) {
            return false;
        }
        try {
            long issued = Long.parseLong(values.get("SinaTokenTime"));
            long lifetime = Long.parseLong(values.get("Sina_expires_in"));
            return issued + lifetime > System.currentTimeMillis() / 1000;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Opens the Weibo sign-in; SinaTokenActivity shares SinaTokenActivity.shareParams once signed
     * in.
     */
    public void launchSinaLogin(ShareSession session) {
        activity.startActivity(new Intent(activity, SinaTokenActivity.class));
    }
}
