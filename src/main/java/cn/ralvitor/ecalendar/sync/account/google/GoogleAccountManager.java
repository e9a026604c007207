/*
 * Logs in with a Google account stored on the device. chooseAccount lists the accounts of type
 * com.google, asks the user to pick one when there are several, and requests an OAuth token for
 * the profile scope. AuthTokenCallback then receives the token, and UserInfoThread calls
 * fetchUserInfo, which stores the profile in GoogleTokenStore. The login callback is shared with
 * those helpers and, like accountManager, is assigned only in chooseAccount, so chooseAccount must
 * run before requestAuthToken.
 */
package cn.ralvitor.ecalendar.sync.account.google;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.sync.preferences.GoogleTokenStore;

import com.growingio.android.sdk.agent.VdsAgent;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class for fetching and managing authentication tokens.
 */
public final class GoogleAccountManager {
    GoogleTokenStore prefs = null;
    AccountManager accountManager = null;
    Context context;
    /**
     * Holds the Google accounts in the same order as the dialog items, so a dialog index selects
     * the account directly.
     */
    ArrayList<Account> accounts;
    /**
     * Set by chooseAccount and invoked by AccountChooserListener, AuthTokenCallback and
     * UserInfoThread.
     */
    AccountLoginCallback callback;//login callback
    private AlertDialog accountDialog;

    /**
     * Constructor.
     *
     * @param context the context
     */
    public GoogleAccountManager(Context context) {
        this.context = context;
        prefs = GoogleTokenStore.getInstance(context);
    }

    /**
     * Reads the profile for an access token from Google's userinfo endpoint and saves the id, name
     * and picture into prefs. It returns the id, or an empty string when the body is empty, the
     * JSON cannot be parsed or the reply has no id field. In that last case the stored id is also
     * overwritten with an empty string, so UserInfoThread reports failure.
     */
    public String fetchUserInfo(Context context, String token) {
        try {
            Hashtable<String, String> param = new Hashtable();
            param.put("access_token", token);
            String data = NetworkUtils.getInstance().httpGet("https://www.googleapis.com/oauth2/v1/userinfo?", param);
            if (!TextUtils.isEmpty(data)) {
                JSONObject json = new JSONObject(data);
                String userId = "";
                if(json.has("id")) {
                    userId = json.getString("id");
                }
                prefs.setUserId(userId);
                prefs.setUserName(json.has("name") ? json.getString("name") : "");
                prefs.setUserLogo(json.optString("picture"));
                return userId;
            }
            // Only an empty body reaches this toast, because a parsed reply returns above.
            CalendarUtils.showToast(context, "request time out,please check the network!");
        } catch (JSONException e) {
            CalendarUtils.showToast(context, "request time out,please check the network!");
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 选择要登陆的google账号
     *
     * @param callback
     */
    public void chooseAccount(AccountLoginCallback callback, Activity activity) {
        // The callback is stored before any branch so that AccountChooserListener and the token
        // helpers can reach it later.
        this.callback = callback;
        //get google account list
        accountManager = AccountManager.get(context);
        Account[] accountArray = accountManager.getAccounts();
        ArrayList<Account> list = new ArrayList<Account>();
        // A null array is handled like an empty one, which ends in onFailure.
        if (accountArray != null) {
            for (Account account : accountArray) {
                if (account.type.equals("com.google")) {
                    list.add(account);
                }
            }
        }
        accounts = list;
        int num = accounts.size();
        // With no Google account, failure is reported at once. A single account skips the dialog
        // and goes straight to the token request, and two or more accounts show a chooser whose
        // row i is accounts.get(i).
        if (num > 0) {
            if (num == 1) {
                this.callback.onStart();
                requestAuthToken(accounts.get(0));
            } else {
                String[] items = new String[num];
                for (int i = 0; i < num; i++) {
                    items[i] = accounts.get(i).name;
                }
                accountDialog = new AlertDialog.Builder(activity)
                        .setTitle(context.getString(R.string.choose_account))
                        .setItems(items, new AccountChooserListener(this))
                        .create();
                accountDialog.setCanceledOnTouchOutside(false);
                VdsAgent.showDialog(accountDialog);
            }
        } else {
            this.callback.onFailure();
        }
    }

    /**
     * 登陆账号
     *
     * @param account
     */
    void requestAuthToken(Account account) {
        // context is cast to Activity, so this manager must be built with an Activity;
        // getAuthToken can then show the account's permission prompt itself. The result reaches
        // AuthTokenCallback on the looper of the calling thread through the new Handler. A null
        // account makes no request and fires no callback.
        AuthTokenCallback callback = new AuthTokenCallback(this);
        if (account != null) {
            Bundle bundle = new Bundle();
            accountManager.getAuthToken(account,
                    "oauth2:https://www.googleapis.com/auth/userinfo.profile", bundle,
                    (Activity) context, callback, new Handler());
        }
    }
}
