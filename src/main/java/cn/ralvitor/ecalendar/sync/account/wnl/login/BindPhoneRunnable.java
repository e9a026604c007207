/*
 * Binds a phone number to the signed-in account. It posts the phone, password, key, bind type,
 * stored token, user id, device id and area code to the bind endpoint, then turns the JSON reply
 * into messages for the PhoneSecondActivity handler. Status 1000 updates AccountPrefs, sends what
 * 1, reloads user info on the UI thread through BindSuccessRunnable and broadcasts user-changed
 * and sync intents. Other statuses end in a what 2 error message, preceded by what 3 or 4 when the
 * phone is already bound.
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

final class BindPhoneRunnable implements Runnable {
    final PhoneSecondActivity activity;
    final String key;
    final String password;
    final String phone;
    /**
     * Compared with "replace" on success and with "bind" on status 1015; any other value is sent
     * to the server unchanged.
     */
    final String type;

    BindPhoneRunnable(PhoneSecondActivity activity, String phone, String password, String key, String type) {
        this.activity = activity;
        this.phone = phone;
        this.password = password;
        this.key = key;
        this.type = type;
    }

    @Override
    public final void run() {
        JSONObject obj;
        SyncPreferences sp = SyncPreferences.getInstance(this.activity.activity);
        Hashtable<String, String> params = new Hashtable<>();
        params.put("app_key", "YOUR_APP_KEY");
        params.put("acctk", sp.getAccessToken());
        params.put("uid", sp.getUserId());
        params.put("phone", this.phone);
        params.put("pwd", this.password);
        params.put("key", this.key);
        params.put("type", this.type);
        params.put("up", "ANDROID");
        params.put("device", SyncPreferences.getInstance(this.activity.activity).getDeviceId());
        params.put("area_code", this.activity.areaCode);
        // The host is chosen by ApplicationManager.internationalService, and the response body
        // goes straight to the JSON parser, so a body that does not parse lands in the catch
        // below.
        String result = NetworkUtils.getInstance().httpPost(ApplicationManager.internationalService ? "https://client.example/api/auth/wecal/bind/phone?" : "https://v2-client.example/api/auth/wecal/bind/phone?", params);
        try {
            obj = new JSONObject(result);
            int status = obj.optInt("status");
            Message msg;
            if (status == 1000) {
                // Only a replace records the time of the change; a plain bind leaves that
                // timestamp untouched.
                if ("replace".equals(this.type)) {
                    AccountPrefs.getInstance(this.activity.appContext).setEtouchReplaceTime(System.currentTimeMillis());
                }
                // Account state is written before the success message and broadcasts go out, so
                // code that reads AccountPrefs in response sees the new phone.
                AccountPrefs.getInstance(this.activity.activity).setUserPhone(this.phone);
                AccountPrefs.getInstance(this.activity.activity).setMobilePhoneVerified(1);
                AccountPrefs.getInstance(this.activity.activity).setUserBind(true);
                msg = this.activity.handler.obtainMessage(1);
                msg.getData().putString("content", this.activity.appContext.getString(R.string.login_bind_success));
                this.activity.activity.runOnUiThread(new BindSuccessRunnable(this));
                this.activity.handler.sendMessage(msg);
                this.activity.appContext.sendBroadcast(new Intent("im.ecloud.ecalendar.pro_CN_ETOUCH_USER_CHANGED"));
                this.activity.appContext.sendBroadcast(new Intent("im.ecloud.ecalendar.pro_EXEC_SYNC"));
                return;
            }
            // 1015/1016: the phone is already bound elsewhere
            if (this.type.equals("bind") && status == 1015) {
                this.activity.handler.sendEmptyMessage(3);
            } else if (status == 1015 || status == 1016) {
                this.activity.handler.sendEmptyMessage(4);
            }
            String str = ErrorMessageHelper.getErrorMessage(this.activity.appContext, ErrorCode.BIND_PHONE, status, obj.optString("desc"));
            msg = this.activity.handler.obtainMessage(2);
            msg.getData().putString("content", str);
            this.activity.handler.sendMessage(msg);
        } catch (JSONException e) {
            // A reply that is not valid JSON is reported as status -1 with an empty description,
            // and ErrorMessageHelper supplies the text.
            Message msg2 = this.activity.handler.obtainMessage(2);
            msg2.getData().putString("content", ErrorMessageHelper.getErrorMessage(this.activity.appContext, ErrorCode.BIND_PHONE, -1, ""));
            this.activity.handler.sendMessage(msg2);
        }
    }
}
