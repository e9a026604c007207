/*
 * Asks the server, off the UI thread, to text a verification code to the phone for the fast-login
 * screen. It posts what 0 first so the progress dialog shows, then one what-3 message. On success
 * that message carries status "1000" and a confirmation naming the phone. Server errors and
 * unreadable replies carry only mapped error text and no status.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.login;

import android.content.Context;
import android.os.Message;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.ecalendar.sync.account.wnl.errors.ErrorCode;
import cn.ralvitor.ecalendar.sync.account.wnl.errors.ErrorMessageHelper;

import im.ecloud.ecalendar.pro.R;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

final class SendVerifyCodeThread extends Thread {
    final PhoneFastLoginActivity activity;
    final Context context;
    final String phone;

    SendVerifyCodeThread(PhoneFastLoginActivity activity, String phone, Context context) {
        this.activity = activity;
        this.phone = phone;
        this.context = context;
    }

    @Override
    public void run() {
        super.run();
        // Queued before the blocking request so the dialog is visible while the request runs.
        this.activity.handler.sendEmptyMessage(0);
        Hashtable<String, String> param = new Hashtable();
        param.put("usr", this.phone);
        param.put("app_key", "YOUR_APP_KEY");
        param.put("type", "sms");
        param.put("devid", SyncPreferences.getInstance(this.context).getDeviceId());
        param.put("area_code", activity.areaCodeText.getText().toString().trim());
        String response = NetworkUtils.getInstance().httpPost(ApplicationManager.internationalService ? "https://intl.calendar.example/api/verify_code/get?" : "https://cn.calendar.example/api/verify_code/get?", param);
        try {
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.optInt("status");
            String content = jsonObject.optString("desc");
            // The status is sent as text because FastLoginHandler compares it with the string
            // "1000".
            String stats = String.valueOf(status);
            if (status == 1000) {
                Message messageCallBack = this.activity.handler.obtainMessage(3);
                // The confirmation appends phoneEdit's current text rather than the phone field
                // passed to this thread.
                messageCallBack.getData().putString("content", this.activity.getString(R.string.identify_send_ok) + this.activity.phoneEdit.getText());
                messageCallBack.getData().putString("status", stats);
                this.activity.handler.sendMessage(messageCallBack);
            } else {
                // No status is put on failure. The handler treats the missing value as a failure
                // and re-enables the button.
                String message = ErrorMessageHelper.getErrorMessage(this.context, ErrorCode.GET_VERIFY_CODE, status, content);
                Message messageCallBack2 = this.activity.handler.obtainMessage(3);
                messageCallBack2.getData().putString("content", message);
                this.activity.handler.sendMessage(messageCallBack2);
            }
        } catch (JSONException e) {
            // -1 selects the generic GET_VERIFY_CODE message for a reply that is not a JSON
            // object.
            String message2 = ErrorMessageHelper.getErrorMessage(this.context, ErrorCode.GET_VERIFY_CODE, -1, "");
            Message messageCallBack3 = this.activity.handler.obtainMessage(3);
            messageCallBack3.getData().putString("content", message2);
            this.activity.handler.sendMessage(messageCallBack3);
            e.printStackTrace();
        }
    }
}
