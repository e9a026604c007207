/*
 * Process-wide entry point that decides what a Facebook sync request does, based on the app user
 * id, the type-5 OAuth connected flag and whether sharing is enabled. getLoginState folds these
 * into 0, 1 or 2. syncWithFacebook uses that state to start FacebookLoginThread or
 * ConnectCheckThread, or to compare the stored Facebook ids. The single callback set through
 * setCallback is shared with those threads and receives every outcome, so it should be set before
 * syncWithFacebook is called.
 */
package cn.ralvitor.ecalendar.tools.facebook;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.ecalendar.tools.share.ShareUtils;

public final class FacebookSyncHelper {

    /**
     * Created on the first getInstance call and then kept for the process; context arguments on
     * later calls are ignored.
     */
    private static FacebookSyncHelper instance;

    public static FacebookSyncHelper getInstance(Context context) {
        if (instance == null) {
            instance = new FacebookSyncHelper(context);
        }
        return instance;
    }

    /**
     * Holds the application context, so the singleton never keeps a reference to an activity.
     */
    Context appContext;
    /**
     * The worker threads read this field directly; when it is null, outcomes are dropped.
     */
    FacebookSyncCallback callback;

    private FacebookSyncHelper(Context context) {
        appContext = context.getApplicationContext();
    }

    public final void setCallback(FacebookSyncCallback callback) {
        this.callback = callback;
    }

    /**
     * 0 未登录任何账号<br/>
     * 1 已登录分享功能未开启<br/>
     * 2 已登录分享功能开启<br/>
     */
    public final int getLoginState() {
        SyncPreferences syncSetting =
            SyncPreferences.getInstance(appContext.getApplicationContext());
        CalendarPrefs calendarSetting =
            CalendarPrefs.getInstance(appContext.getApplicationContext());

        // No app user id, or no connected flag, gives 0 whatever the share setting is; for
        // example, a signed-in user with sharing on but the flag unset still gets 0.
        if (TextUtils.isEmpty(syncSetting.getUserId()) || !calendarSetting.isOauthConnected(5)) {
            return 0;
        } else if (ShareUtils.isShareEnabled(appContext, 5)) {
            return 2;
        } else {
            return 1;
        }
    }

    public final void syncWithFacebook(Activity activity) {
        SyncPreferences syncSetting =
            SyncPreferences.getInstance(appContext.getApplicationContext());

        // In state 0 nothing happens unless sharing is enabled: with no app user id a full
        // Facebook login runs, otherwise only the account bind is checked.
        if (getLoginState() == 0) {
            if (TextUtils.isEmpty(syncSetting.getUserId())) {
                if (ShareUtils.isShareEnabled(appContext, 5)) {
                    FacebookTokenStore tokenStore =
                        FacebookTokenStore.getInstance(appContext.getApplicationContext());
                    String fbToken = tokenStore.getToken();
                    String fbUid = tokenStore.getUserId();
                    new FacebookLoginThread(this, fbToken, fbUid, activity).start();
                }
            } else {
                if (ShareUtils.isShareEnabled(appContext, 5)) {
                    new ConnectCheckThread(this).start();
                }
            }
        } else if (getLoginState() == 1) {
            // WebView cookies are cleared before the ids are compared, which drops any Facebook
            // web session cookies left in the WebView.
            CookieSyncManager.createInstance(appContext);
            CookieSyncManager.getInstance().startSync();
            CookieManager.getInstance().removeAllCookie();
            String uid = FacebookTokenStore.getInstance(appContext).getUserId();
            // The account counts as the same only when the stored Facebook user id is non-empty
            // and equals the value CalendarPrefs keeps as the Facebook username; otherwise the
            // token store is wiped.
            if (!TextUtils.isEmpty(uid)
                && uid.equals(
                    CalendarPrefs.getInstance(appContext.getApplicationContext()).getFacebookUsername())) {
                if (callback != null) {
                    callback.onSameAccountLogin();
                }
            } else {
                FacebookTokenStore.getInstance(appContext.getApplicationContext()).clear();
                if (callback != null) {
                    callback.onAccountChanged();
                }
            }
        }
    }
}
