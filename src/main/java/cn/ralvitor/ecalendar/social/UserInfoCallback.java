/*
 * Turns a user-info reply for UserInfoManager into stored profile fields. handleStatus casts the
 * reply to UserInfoResponseBean, so this callback must be used only with that response type. It
 * writes the profile into AccountPrefs, marks at most one linked open account in CalendarPrefs and
 * the matching token store, and broadcasts the change before the callback runs. The callback is
 * optional on every path.
 */
package cn.ralvitor.ecalendar.social;

import android.content.Context;
import android.content.Intent;

import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.bean.gson.UserInfoResponseBean;
import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.manager.StatusResultListener;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.sync.preferences.GoogleTokenStore;
import cn.ralvitor.ecalendar.sync.preferences.WeixinTokenStore;
import cn.ralvitor.eloader.LoadError;

/**
 * Handles the user-info reply. On status 1000 it copies the returned profile into AccountPrefs,
 * records a linked open account and broadcasts a change. Any other status goes to the callback's
 * onFailure.
 */
final class UserInfoCallback extends StatusResultListener {
    final UserInfoManager owner;
    final Context context;
    final ResultCallback callback;

    UserInfoCallback(UserInfoManager owner, Context context, ResultCallback callback) {
        this.owner = owner;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onSuccess(RespStatusResultBean result) {

    }

    @Override
    public void handleStatus(RespStatusResultBean result) {
        UserInfoResponseBean userInfo = (UserInfoResponseBean) result;
        super.handleStatus(userInfo);
        // Status 1000 is taken to mean that data is present; data is read without a null check.
        if (userInfo.status == 1000) {
            AccountPrefs prefs = AccountPrefs.getInstance(context);
            UserInfoResponseBean.Data data = userInfo.data;
            prefs.setUserSex(data.sex);
            prefs.setUserNick(data.nk_name);
            prefs.setUserLogo(data.avatar);
            prefs.setUserBirth(data.birth);
            prefs.setUserAddress(data.addr);
            prefs.setPersonalSign(data.personal_sign);
            prefs.setCompany(data.company);
            prefs.setUserEmail(data.email);
            prefs.setUserEmailVerified(data.email_verified);
            prefs.setUserPhone(data.mobile_phone);
            prefs.setMobilePhoneVerified(data.mobile_phone_verified);
            prefs.setUserIsNormal(data.is_normal);
            prefs.setUserEmail(data.email);
            // ssy_binding is stored as a boolean that is true only when the value equals 1, so 0
            // and 2 both store false.
            prefs.setUserBind(data.ssy_binding == 1);
            prefs.setAccountsType(data.accounts_type);
            prefs.setReplaceTimeLimit(data.replace_time_limit);
            prefs.setEtouchReplaceTime(data.etouch_replace_time);
            prefs.setWeixinReplaceTime(data.weixin_replace_time);
            AccountPrefs.getInstance(context).setAreaCode(data.area_code);
            // The keys are checked in the fixed order WEIXIN, FACEBOOK, GOOGLE, and only the first
            // key present is recorded, so a map holding both FACEBOOK and GOOGLE marks only
            // FACEBOOK. A missing map, or one with none of these keys, leaves the connection state
            // unchanged.
            if(data.open_accounts!=null) {
                if (data.open_accounts.containsKey("WEIXIN")) {
                    CalendarPrefs.getInstance(context).setOauthConnected(true, 3);
                    WeixinTokenStore.getInstance(context).setUserName(data.open_accounts.get("WEIXIN"));
                }else if(data.open_accounts.containsKey("FACEBOOK")){
                    CalendarPrefs.getInstance(context).setOauthConnected(true, 5);
                    CalendarPrefs.getInstance(context).setFacebookUsername(data.open_accounts.get("FACEBOOK"));
                }else if(data.open_accounts.containsKey("GOOGLE")){
                    CalendarPrefs.getInstance(context).setOauthConnected(true, 6);
                    GoogleTokenStore.getInstance(context).setUserName(data.open_accounts.get("GOOGLE"));
                }
            }
            // Sent after all prefs are written so that receivers read the new values, and before
            // the callback is told.
            context.sendBroadcast(new Intent("im.ecloud.ecalendar.pro_CN_ETOUCH_USERINFO_CHANGED"));
            if(callback!=null){
                // The parsed bean is passed to onSuccess, unlike SimpleResultCallback, which
                // passes null.
                callback.onSuccess(userInfo);
            }
        }else if(callback!=null){
            // Any status other than 1000 reaches onFailure with the bean, and the stored prefs are
            // left untouched.
            callback.onFailure(userInfo);
        }
    }

    /**
     * A transport failure passes null instead of a reply bean, so receivers of onFailure must accept
     * null.
     */
    @Override
    public void onError(LoadError loadError) {
        if(callback!=null){
            callback.onFailure(null);
        }
    }
}
