package cn.ralvitor.ecalendar.sync.account;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.LoginResultBean;
import cn.ralvitor.ecalendar.bean.UserInfoBean;
import cn.ralvitor.ecalendar.bean.UserProfileBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.social.UserInfoManager;
import cn.ralvitor.ecalendar.sync.SyncPreferences;

import java.util.Hashtable;

/**
 * The app's own account calls: login by password or SMS code, register, third-party login and
 * binding, logout, profile update and relogin. All requests are blocking and run on the caller's
 * worker thread. Replies are {status, desc, data}; status 1000 is success, and a success stores
 * the session (uid, acctk) and the account and password that ReloginThread sends again.
 */
public final class LoginManager {
    private static final String HOST_INTL = "https://client.calendar-intl.example/api/";
    private static final String HOST_CN = "https://v2-client.calendar-service.example/api/";

    private static LoginManager instance;

    final Context context;
    UserInfoCallback loginCallback;

    private LoginManager(Context context) {
        this.context = context.getApplicationContext();
        this.loginCallback = new NoopUserInfoCallback(this);
    }

    public static synchronized LoginManager getInstance(Context context) {
        if (instance == null) {
            instance = new LoginManager(context);
        }
        return instance;
    }

    /**
     * A session exists once a login or register stored a user id; logout clears it.
     */
    public static boolean isLoggedIn(Context context) {
        return !TextUtils.isEmpty(SyncPreferences.getInstance(context).getUserId());
    }

    private static String url(String path) {
        return (ApplicationManager.internationalService ? HOST_INTL : HOST_CN) + path;
    }

    private Hashtable<String, String> baseParams() {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("app_key", "YOUR_APP_KEY");
        params.put("up", "ANDROID");
        params.put("device", SyncPreferences.getInstance(context).getDeviceId());
        return params;
    }

    private static void putIfSet(Hashtable<String, String> params, String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    /**
     * Returns null when no reply came back, otherwise the parsed reply.
     */
    private UserInfoBean post(String path, Hashtable<String, String> params) {
        String reply = NetworkUtils.getInstance().httpPost(url(path), params);
        if (TextUtils.isEmpty(reply)) {
            return null;
        }
        return new UserInfoBean().parse(reply);
    }

    private void saveSession(UserInfoBean bean, String account, String password, String loginType, String areaCode) {
        SyncPreferences sp = SyncPreferences.getInstance(context);
        sp.setUserId(bean.uid);
        sp.setAccessToken(bean.acctk);
        sp.setNickname(account);
        sp.setAvatarUrl(password);
        AccountPrefs prefs = AccountPrefs.getInstance(context);
        prefs.setLoginType(loginType);
        if (!TextUtils.isEmpty(areaCode)) {
            prefs.setAreaCode(areaCode);
        }
        prefs.setPwdExists(bean.pwdExists);
        if (!TextUtils.isEmpty(bean.nickName)) {
            prefs.setUserNick(bean.nickName);
        }
        if (!TextUtils.isEmpty(bean.mobilePhone)) {
            prefs.setUserPhone(bean.mobilePhone);
        }
        if (!TextUtils.isEmpty(bean.email)) {
            prefs.setUserEmail(bean.email);
        }
        new UserInfoManager().loadUserInfo(context, null);
    }

    /**
     * Password login with a phone number (areaCode set), an email or a user name.
     */
    public UserInfoBean login(String account, String password, String areaCode) {
        Hashtable<String, String> params = baseParams();
        params.put("usr", account);
        params.put("pwd", password);
        putIfSet(params, "area_code", areaCode);
        UserInfoBean bean = post("login?", params);
        if (bean != null && bean.status == 1000) {
            saveSession(bean, account, password, loginTypeOf(account), areaCode);
        }
        return bean;
    }

    /**
     * Login with the SMS code sent by verify_code/get. The stored password stays empty, so a
     * relogin of this session fails and asks for a new login.
     */
    public UserInfoBean loginByCode(String phone, String code, String areaCode) {
        Hashtable<String, String> params = baseParams();
        params.put("usr", phone);
        params.put("code", code);
        putIfSet(params, "area_code", areaCode);
        UserInfoBean bean = post("verify_code/login?", params);
        if (bean != null && bean.status == 1000) {
            saveSession(bean, phone, "", "PhoneLogin", areaCode);
        }
        return bean;
    }

    /**
     * Never null: a missing reply gives status -1. The caller stores the session.
     */
    public LoginResultBean register(Context context, String account, String password, String nickname, String areaCode) {
        Hashtable<String, String> params = baseParams();
        params.put("usr", account);
        params.put("pwd", password);
        putIfSet(params, "nk_name", nickname);
        putIfSet(params, "area_code", areaCode);
        String reply = NetworkUtils.getInstance().httpPost(url("register?"), params);
        LoginResultBean bean = new LoginResultBean();
        if (TextUtils.isEmpty(reply)) {
            bean.status = -1;
            bean.desc = "";
            return bean;
        }
        return bean.parse(reply);
    }

    /**
     * Login with a third-party account: type 3 WeChat, 5 Facebook, 6 Google, 7 Twitter. The
     * stored account is "100" + type, which AccountPrefs.getLoginType reads back.
     */
    public UserInfoBean thirdPartyLogin(int type, String token, String openId, String secret, int source) {
        Hashtable<String, String> params = baseParams();
        params.put("type", String.valueOf(type));
        putIfSet(params, "access_token", token);
        putIfSet(params, "open_id", openId);
        putIfSet(params, "token_secret", secret);
        params.put("source", String.valueOf(source));
        UserInfoBean bean = post("oauth/login?", params);
        if (bean != null && bean.status == 1000) {
            saveSession(bean, String.valueOf(1000 + type), "", loginTypeOf(type), "");
        }
        return bean;
    }

    /**
     * A phone number is a phone login; an email or a user name is repeated as an email login.
     */
    private static String loginTypeOf(String account) {
        return CalendarUtils.isPhoneNumber(account) ? "PhoneLogin" : "EmailLogin";
    }

    private static String loginTypeOf(int type) {
        switch (type) {
            case 3:
                return "WeixinLogin";
            case 5:
                return "FacebookLogin";
            case 6:
                return "GoogleLogin";
            case 7:
                return "TwitterLogin";
            default:
                return "";
        }
    }

    /**
     * Joins a third-party account to an existing app account given by account and password. On
     * success the session of the app account is stored.
     */
    public UserInfoBean bindThirdParty(int type, String openId, String token, String account, String password,
            String acctk, String uid, String extra) {
        Hashtable<String, String> params = baseParams();
        params.put("type", String.valueOf(type));
        putIfSet(params, "open_id", openId);
        putIfSet(params, "access_token", token);
        putIfSet(params, "usr", account);
        putIfSet(params, "pwd", password);
        putIfSet(params, "acctk", acctk);
        putIfSet(params, "uid", uid);
        putIfSet(params, "token_secret", extra);
        UserInfoBean bean = post("oauth/bind_account?", params);
        if (bean != null && bean.status == 1000) {
            saveSession(bean, account, password, loginTypeOf(account), "");
        }
        return bean;
    }

    /**
     * Binds a third-party account to the signed-in user. Returns the raw reply, or "" without one.
     */
    public String bindOauthAccount(int type, String openId, String token, String secret) {
        SyncPreferences sp = SyncPreferences.getInstance(context);
        Hashtable<String, String> params = baseParams();
        params.put("acctk", sp.getAccessToken());
        params.put("uid", sp.getUserId());
        params.put("type", String.valueOf(type));
        putIfSet(params, "open_id", openId);
        putIfSet(params, "access_token", token);
        putIfSet(params, "token_secret", secret);
        String reply = NetworkUtils.getInstance().httpPost(ApplicationManager.internationalService
                ? "https://alt-api.example/api/auth/oauth/bind?" : "https://api.example/api/auth/oauth/bind?", params);
        return reply == null ? "" : reply;
    }

    /**
     * Ends the session on the server; the local state is cleared by the caller.
     */
    public void logout(String accessToken, String uid, String device) {
        Hashtable<String, String> params = baseParams();
        putIfSet(params, "acctk", accessToken);
        putIfSet(params, "uid", uid);
        putIfSet(params, "device", device);
        NetworkUtils.getInstance().httpPost(url("auth/logout?"), params);
    }

    /**
     * Sends the flagged profile fields; the result reaches callback on a worker thread.
     */
    public void updateUserInfo(UserProfileBean info, UserInfoCallback callback) {
        SyncPreferences sp = SyncPreferences.getInstance(context);
        Hashtable<String, String> params = baseParams();
        params.put("acctk", sp.getAccessToken());
        params.put("uid", sp.getUserId());
        params.put("info_json", info.toUpdateJson(info));
        this.loginCallback = callback != null ? callback : new NoopUserInfoCallback(this);
        new UserInfoCheckThread(this, params).start();
    }

    /**
     * Repeats the stored phone or email login on a worker thread.
     */
    public void relogin(ReloginCallback callback) {
        new ReloginThread(this, callback).start();
    }
}
