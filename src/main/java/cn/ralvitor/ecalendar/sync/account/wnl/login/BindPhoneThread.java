/*
 * Binds a phone number to the signed-in account in the background. It posts the stored access
 * token, user id and device id, plus the phone, password, key, type and area code, to a bind
 * endpoint picked by the international flag. The JSON reply becomes a Message for the activity's
 * handler: what 2 for success or a general failure, and what 5 for statuses 1015 and 1016. On
 * success it also stores the phone as verified and bound in AccountPrefs, runs OwnerSyncRunnable
 * on the UI thread and sends three broadcasts.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.login;

import android.content.Intent;
import android.os.Message;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;
import cn.ralvitor.ecalendar.sync.account.wnl.errors.ErrorCode;
import cn.ralvitor.ecalendar.sync.account.wnl.errors.ErrorMessageHelper;

import im.ecloud.ecalendar.pro.R;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

final class BindPhoneThread implements Runnable {
    final PhoneFirstActivity activity;
    final String key;
    final String password;
    final String phone;
    final String type;

    BindPhoneThread(PhoneFirstActivity activity, String phone, String pwd, String key, String type) {
        this.activity = activity;
        this.phone = phone;
        this.password = pwd;
        this.key = key;
        this.type = type;
    }

    /**
     * The request is made directly inside run and its response is read straight away, so this
     * runnable is started on a new Thread, as VerifyCodeThread does.
     */
    public void run() {
        SyncPreferences syncPreferences = SyncPreferences.getInstance(this.activity.activity);
        Hashtable<String, String> params = new Hashtable();
        params.put("app_key", "YOUR_APP_KEY");
        params.put("acctk", syncPreferences.getAccessToken());
        params.put("uid", syncPreferences.getUserId());
        params.put("phone", this.phone);
        params.put("pwd", this.password);
        params.put("key", this.key);
        params.put("type", this.type);
        params.put("up", "ANDROID");
        params.put("device", SyncPreferences.getInstance(this.activity.activity).getDeviceId());
        params.put("area_code", activity.areaCodeText.getText().toString().trim());
        String response = NetworkUtils.getInstance().httpPost((ApplicationManager.internationalService ? "https://intl.calendar.example/api/auth/wecal/bind/phone?" : "https://cn.calendar.example/api/auth/wecal/bind/phone?"), params);
        try {
            // A reply that is not a JSON object lands in the catch block and is reported as a bind
            // failure with status -1.
            JSONObject object = new JSONObject(response);
            int status = object.optInt("status");
            String content = object.optString("desc");
            Message mCallBack;
            // A missing status reads as 0 through optInt and falls to the general-failure branch.
            // On success, prefs are written before the message is queued, so the phone is already
            // stored as verified and bound when the handler acts on it.
            if (status == 1000) {
                AccountPrefs.getInstance(this.activity.activity).setUserPhone(this.phone);
                AccountPrefs.getInstance(this.activity.activity).setMobilePhoneVerified(1);
                AccountPrefs.getInstance(this.activity.activity).setUserBind(true);
                mCallBack = this.activity.handler.obtainMessage(2);
                // arg1 1000 tells the handler's what-2 branch to finish the activity after the
                // toast. Failure messages leave arg1 at its default of 0.
                mCallBack.arg1 = 1000;
                mCallBack.getData().putString("content", this.activity.appContext.getString(R.string.login_bind_success));
                this.activity.activity.runOnUiThread(new OwnerSyncRunnable(this));
                this.activity.handler.sendMessage(mCallBack);
                this.activity.appContext.sendBroadcast(new Intent("im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.FINISH.LoginGuideACTIVITY"));
                this.activity.appContext.sendBroadcast(new Intent("im.ecloud.ecalendar.pro_CN_ETOUCH_USER_CHANGED"));
                this.activity.appContext.sendBroadcast(new Intent("im.ecloud.ecalendar.pro_EXEC_SYNC"));
                return;
            } else if (status == 1015 || status == 1016) {
                // Statuses 1015 and 1016 go out as what 5 instead of 2. They carry the error text
                // mapped for BIND_PHONE.
                mCallBack = this.activity.handler.obtainMessage(5);
                mCallBack.getData().putString("content", ErrorMessageHelper.getErrorMessage(this.activity.appContext, ErrorCode.BIND_PHONE, status, content));
                this.activity.handler.sendMessage(mCallBack);
                return;
            } else {
                mCallBack = this.activity.handler.obtainMessage(2);
                mCallBack.getData().putString("content", ErrorMessageHelper.getErrorMessage(this.activity.appContext, ErrorCode.BIND_PHONE, status, content));
                this.activity.handler.sendMessage(mCallBack);
                return;
            }
        } catch (JSONException e) {
            Message mCallBack2 = this.activity.handler.obtainMessage(2);
            mCallBack2.getData().putString("content", ErrorMessageHelper.getErrorMessage(this.activity.appContext, ErrorCode.BIND_PHONE, -1, ""));
            this.activity.handler.sendMessage(mCallBack2);
        }
    }
}
