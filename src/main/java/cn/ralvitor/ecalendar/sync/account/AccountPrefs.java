/*
 * Keeps the signed-in user's profile fields and account flags in one private SharedPreferences
 * file, reached through a single shared instance that is created lazily. Each setter writes its
 * key through the one shared editor and commits at once, so the value is on disk when the setter
 * returns. Each getter reads its key with a fixed default. getLoginType and getUserLogo go
 * further: they derive a missing value from other stores, and getLoginType saves what it derives.
 * clear wipes every key in this file.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.ecalendar.sync.preferences.GoogleTokenStore;
import cn.ralvitor.ecalendar.sync.preferences.TwitterTokenStore;
import cn.ralvitor.ecalendar.tools.facebook.FacebookTokenStore;

/**
 * 账户信息本地存储
 */
public final class AccountPrefs {
    /**
     * Created on the first getInstance call and reused after that; the Context passed on later
     * calls is ignored.
     */
    private static AccountPrefs instance;
    private String prefName = "suishenAccountInfo";
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    private Context context;

    private AccountPrefs(Context context) {
        super();
        // Holds the application context, not the caller's, because the shared instance outlives
        // any single Activity that asks for it.
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // Every setter reuses this one editor and commits straight after its put, so no write is
        // left pending between calls.
        this.editor = prefs.edit();
    }

    public static AccountPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new AccountPrefs(context);
        }
        return instance;
    }

    /** 用户头像 **/
    public final void setUserLogo(String logo) {
        editor.putString("user_logo", logo);
        editor.commit();
    }

    public final void setUserBind(boolean isBound) {
        editor.putBoolean("user_isBind", isBound);
        editor.commit();
    }

    public final boolean isUserBind() {
        return this.prefs.getBoolean("user_isBind",false);
    }

    /**
     * Returns the stored logo when it is non-empty. Otherwise it asks the token store that matches
     * the login type (Facebook, Google or Twitter) and returns that logo if it is non-empty. Any
     * other type, or an empty result, gives an empty string. Reading the login type can itself
     * write LoginType (see getLoginType).
     */
    public final String getUserLogo() {
        String logo = "";
        if(!TextUtils.isEmpty(prefs.getString("user_logo", ""))){
            logo = prefs.getString("user_logo", "");
        }else {
            // getInstance returns this same shared instance, so this is simply getLoginType on
            // this object.
            String loginType = getInstance(context).getLoginType();
            if ("FacebookLogin".equals(loginType)) {
                logo = FacebookTokenStore.getInstance(context).getAvatarUrl();
                if (!TextUtils.isEmpty(logo)) {
                    return logo;
                }
            } else if ("GoogleLogin".equals(loginType)) {
                logo = GoogleTokenStore.getInstance(context).getUserLogo();
                if (!TextUtils.isEmpty(logo)) {
                    return logo;
                }
            } else if ("TwitterLogin".equals(loginType)) {
                logo = TwitterTokenStore.getInstance(context).getLogo();
                if (!TextUtils.isEmpty(logo)) {
                    return logo;
                }
            }
            // Reached when the fallback gave nothing, so a null or empty value from a token store
            // comes back as an empty string.
            logo = "";
        }

        return logo;
    }

    public final void setUserId(String userId) {
        editor.putString("user_id", userId);
        editor.commit();
    }

    /** 用户昵称 **/
    public final void setUserNick(String nick) {
        editor.putString("user_nick", nick);
        editor.commit();
    }

    public final String getUserNick() {
        return prefs.getString("user_nick", "");
    }

    /** 用户性别 **/
    public final void setUserSex(int sex) {
        editor.putInt("user_sex", sex);
        editor.commit();
    }

    public final int getUserSex() {
        // Returns -1 when no sex has been stored.
        return prefs.getInt("user_sex", -1);
    }

    /** 用户生日 **/
    public final void setUserBirth(String birthday) {
        editor.putString("user_birth", birthday);
        editor.commit();
    }

    public final String getUserBirth() {
        return prefs.getString("user_birth", "");
    }

    public final void setUserEmail(String email) {
        editor.putString("user_email", email);
        editor.commit();
    }

    public final String getUserEmail() {
        return prefs.getString("user_email", "");
    }

    public final void setUserPhone(String phone) {
        editor.putString("user_phone", phone);
        editor.commit();
    }

    public final String getUserPhone() {
        return prefs.getString("user_phone", "");
    }

    public final void setUserAddress(String address) {
        editor.putString("user_address", address);
        editor.commit();
    }

    public final void setPersonalSign(String sign) {
        editor.putString("personal_sign", sign);
        editor.commit();
    }

    public final String getPersonalSign() {
        return prefs.getString("personal_sign", "");
    }

    public final void setCompany(String company) {
        editor.putString("company", company);
        editor.commit();
    }

    public final String getCompany() {
        return prefs.getString("company", "");
    }

    public final void setUserEmailVerified(int isVerified) {
        editor.putInt("user_email_verified", isVerified);
        editor.commit();
    }

    public final void setUserIsNormal(int isNormal) {
        editor.putInt("user_is_normal", isNormal);
        editor.commit();
    }

    public final int getUserIsNormal() {
        // Returns 1 when never set.
        return prefs.getInt("user_is_normal", 1);
    }

    public final int getMobilePhoneVerified() {
        return prefs.getInt("mobile_phone_verified", 0);
    }

    public final void setMobilePhoneVerified(int status) {
        editor.putInt("mobile_phone_verified", status);
        editor.commit();
    }

    public final void setReplaceTimeLimit(long time) {
        editor.putLong("replace_time_limit", time);
        editor.commit();
    }

    public final long getReplaceTimeLimit() {
        // Defaults to 90 days in milliseconds: 90 × 86400 × 1000 = 7,776,000,000. That exceeds the
        // int range, so the 1000L is what makes the last multiplication long.
        return prefs.getLong("replace_time_limit", 90 * 86400 * 1000L);
    }

    public final void setEtouchReplaceTime(long time) {
        editor.putLong("etouch_replace_time", time);
        editor.commit();
    }

    public final long getEtouchReplaceTime() {
        // Returns -1 when no time has been stored.
        return prefs.getLong("etouch_replace_time", -1);
    }

    public final void setWeixinReplaceTime(long time) {
        editor.putLong("weixin_replace_time", time);
        editor.commit();
    }

    public final long getWeixinReplaceTime() {
        return prefs.getLong("weixin_replace_time", -1);
    }

    public final void setFeedbackStatus(int status) {
        editor.putInt("FeedbackStatus", status);
        editor.commit();
    }

    /**
     * Removes every key in this preferences file and commits; the separate token stores are not
     * touched.
     */
    public final void clear() {
        editor.clear();
        editor.commit();
    }

    /** 通讯录是否同步过 **/
    public final int getSyncContact() {
        // Returns 0 until setSyncContact has run, then 1; only clear brings it back to 0.
        return prefs.getInt("SyncContact", 0);
    }

    /** 设置通讯录为已同步 **/
    public final void setSyncContact() {
        editor.putInt("SyncContact", 1);
        editor.commit();
    }

    /** 账号合并是否失败过 **/
    public final boolean getHaveCooperateFailed() {
        return prefs.getBoolean("haveCooperateFailed", false);
    }

    public final void setHaveCooperateFailed(boolean state) {
        editor.putBoolean("haveCooperateFailed", state);
        editor.commit();
    }

    /** A change stored for the server waits on a sync: the resend after the next sync sends it. */
    public final void setNeedSync(boolean state) {
        // Writes the same haveCooperateFailed key that setHaveCooperateFailed writes, so
        // getHaveCooperateFailed reads back this state.
        setHaveCooperateFailed(state);
    }

    /** 邀请好友短信发送前是否进行确认 */
    public final boolean getConfirmBeforeSendInviteSms() {
        // Returns true until false has been stored.
        return prefs.getBoolean("ConfirmBeforeSendInviteSms", true);
    }

    /** 邀请好友短信发送前是否进行确认 */
    public final void setConfirmBeforeSendInviteSms(boolean confirm) {
        editor.putBoolean("ConfirmBeforeSendInviteSms", confirm);
        editor.commit();
    }

    public final long getRedpointOpenDay() {
        return prefs.getLong("redpoint_open_day", 0);
    }

    public final void setRedpointOpenDay(long openDay) {
        editor.putLong("redpoint_open_day", openDay);
        editor.commit();
    }

    /** 第三方绑定弹窗提醒服务开启后的天数 **/
    public final long getBindDialogOpenDay() {
        return prefs.getLong("bind_dialog_open_day", 0);
    }

    /** 第三方绑定弹窗提醒服务开启后的天数 **/
    public final void setBindDialogOpenDay(long openDay) {
        editor.putLong("bind_dialog_open_day", openDay);
        editor.commit();
    }

    /** 该账户是否已设置密码 **/
    public final void setPwdExists(int exists) {
        editor.putInt("PwdExists", exists);
        editor.commit();
    }

    public final int getPwdExists() {
        // Returns 1 when never set.
        return prefs.getInt("PwdExists", 1);
    }

    /** 账户状态 **/
    public final int getAccountsType() {
        // Returns 1 when never set.
        return prefs.getInt("accounts_type", 1);
    }

    /** 账户状态 **/
    public final void setAccountsType(int type) {
        editor.putInt("accounts_type", type);
        editor.commit();
    }

    /** 手机国家和地区 * */
    public final void setAreaCode(String areaCode) {
        editor.putString("area_code", areaCode);
        editor.commit();
    }

    public final String getAreaCode() {
        return prefs.getString("area_code", "");
    }

    /** 登录类型 * */
    public final void setLoginType(String type) {
        editor.putString("LoginType", type);
        editor.commit();
    }

    public final String getLoginType() {
        // An empty stored type triggers a derivation from the sync nickname. A derived type is
        // saved through setLoginType, so later calls return it directly.
        String type = prefs.getString("LoginType", "");
        if (TextUtils.isEmpty(type)) {
            String openId = SyncPreferences.getInstance(context).getNickname();
            // Four fixed nickname values map straight to a social login type. Any other value is
            // checked as a phone number first and then for an '@'.
            switch (openId) {
                case "1003":
                    type = "WeixinLogin";
                    setLoginType(type);
                    break;
                case "1005":
                    type = "FacebookLogin";
                    setLoginType(type);
                    break;
                case "1006":
                    type = "GoogleLogin";
                    setLoginType(type);
                    break;
                case "1007":
                    type = "TwitterLogin";
                    setLoginType(type);
                    break;
                default:
                    // 判断是否邮箱，手机
                    if (!TextUtils.isEmpty(openId)) {
                        if (CalendarUtils.isPhoneNumber(openId)) {
                            type = "PhoneLogin";
                            setLoginType(type);
                        } else if (openId.contains("@")) {
                            type = "EmailLogin";
                            setLoginType(type);
                        }
                    }
                    break;
            }
        }
        return type;
    }
}
