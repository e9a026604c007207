/*
 * Asks the server to send a password-reset verification code for PhoneFirstActivity, running on
 * its own thread. It signals the handler with what 0 before the request and posts the user name,
 * email, phone and the area code typed on screen. It reports the outcome as a single what 3
 * message and marks success with a "status" entry of "1000".
 */
package cn.ralvitor.ecalendar.sync.account.wnl.login;

import android.os.Message;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.sync.account.wnl.errors.ErrorCode;
import cn.ralvitor.ecalendar.sync.account.wnl.errors.ErrorMessageHelper;

import im.ecloud.ecalendar.pro.R;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

final class ResetPwdRequestThread extends Thread {
    final PhoneFirstActivity activity;
    final String email;
    final String phone;
    final String userName;

    ResetPwdRequestThread(PhoneFirstActivity activity, String userName, String email, String phone) {
        this.activity = activity;
        this.userName = userName;
        this.email = email;
        this.phone = phone;
    }

    @Override
    public final void run() {
        this.activity.handler.sendEmptyMessage(0);
        Hashtable<String, String> params = new Hashtable<>();
        params.put("user_name", this.userName);
        params.put("email", this.email);
        params.put("phone", this.phone);
        params.put("area_code", this.activity.areaCodeText.getText().toString().trim());
        params.put("app_key", "YOUR_APP_KEY");
        String result = NetworkUtils.getInstance().httpPost(ApplicationManager.internationalService ? "https://client.example/api/resetpwd_request?" : "https://v2-client.example/api/resetpwd_request?", params);
        JSONObject obj = null;
        // A null or empty body, or one that fails to parse, leaves obj null, so the status stays
        // -1 and the description stays empty.
        if (result != null && !result.equals("")) {
            try {
                obj = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        int status = -1;
        String desc = "";
        if (obj != null) {
            status = obj.optInt("status");
            desc = obj.optString("desc");
        }
        // Success and failure share what 3, and only success adds "status", so receivers can tell
        // them apart only by that key; for example, status 1000 yields the sent-code text followed
        // by the phone number.
        if (status == 1000) {
            Message msg = this.activity.handler.obtainMessage(3);
            msg.getData().putString("content", this.activity.getString(R.string.identify_send_ok) + this.phone);
            msg.getData().putString("status", "1000");
            this.activity.handler.sendMessage(msg);
            return;
        }
        // Any status other than 1000, including the -1 from a missing or broken reply, is turned
        // into text under RESET_PWD_REQUEST.
        desc = ErrorMessageHelper.getErrorMessage(this.activity.appContext, ErrorCode.RESET_PWD_REQUEST, status, desc);
        Message msg2 = this.activity.handler.obtainMessage(3);
        msg2.getData().putString("content", desc);
        this.activity.handler.sendMessage(msg2);
    }
}
