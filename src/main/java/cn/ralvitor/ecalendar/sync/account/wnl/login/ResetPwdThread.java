/*
 * Sets a new password for a phone number using the verification key, running on its own thread for
 * PhoneSecondActivity. It sends what 0 to the handler first, then posts the phone, key, new
 * password and area code to the reset endpoint. It reports what 1 with the modify_psw_success text
 * on status 1000, or what 2 with a mapped error otherwise.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.login;

import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.common.contact.ContactUtils;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.sync.account.wnl.errors.ErrorCode;
import cn.ralvitor.ecalendar.sync.account.wnl.errors.ErrorMessageHelper;

import im.ecloud.ecalendar.pro.R;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

final class ResetPwdThread extends Thread {
    final PhoneSecondActivity activity;
    final String areaCode;
    final String key;
    final String password;
    final String phone;

    ResetPwdThread(PhoneSecondActivity activity, String phone, String key, String password, String areaCode) {
        this.activity = activity;
        this.phone = phone;
        this.key = key;
        this.password = password;
        this.areaCode = areaCode;
    }

    @Override
    public final void run() {
        // The thread is built without a Runnable target, so Thread.run does no work here.
        super.run();
        this.activity.handler.sendEmptyMessage(0);
        Hashtable<String, String> params = new Hashtable<>();
        params.put("phone", this.phone);
        params.put("key", this.key);
        params.put("pwd", this.password);
        // A null or empty area code falls back to the one ContactUtils derives from the context.
        params.put("area_code", !TextUtils.isEmpty(this.areaCode) ? this.areaCode : ContactUtils.getAreaCode(this.activity.appContext));
        String str = NetworkUtils.getInstance().httpPost(ApplicationManager.internationalService ? "https://client.example/api/resetpwd" : "https://v2-client.example/api/resetpwd", params);
        try {
            JSONObject obj = new JSONObject(str);
            int status = obj.optInt("status");
            String desc = obj.optString("desc");
            Message msg;
            // A missing status reads as 0 through optInt, so it takes the error path.
            if (status == 1000) {
                msg = this.activity.handler.obtainMessage(1);
                msg.getData().putString("content", this.activity.appContext.getString(R.string.modify_psw_success));
                this.activity.handler.sendMessage(msg);
                return;
            }
            str = ErrorMessageHelper.getErrorMessage(this.activity.appContext, ErrorCode.RESET_PWD, status, desc);
            msg = this.activity.handler.obtainMessage(2);
            msg.getData().putString("content", str);
            this.activity.handler.sendMessage(msg);
        } catch (JSONException e) {
            // A body that is not valid JSON is reported as status -1 with no description.
            e.printStackTrace();
            str = ErrorMessageHelper.getErrorMessage(this.activity.appContext, ErrorCode.RESET_PWD, -1, "");
            Message msg2 = this.activity.handler.obtainMessage(2);
            msg2.getData().putString("content", str);
            this.activity.handler.sendMessage(msg2);
        }
    }
}
