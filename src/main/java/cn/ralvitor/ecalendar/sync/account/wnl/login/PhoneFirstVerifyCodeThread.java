/*
 * Requests an SMS verification code for the phone number on a worker thread and reports the
 * outcome to PhoneFirstActivity's handler as message 3. The area code is read from the activity's
 * field when the thread runs. The reply's status decides the text. Status 1000 gives the sent
 * notice plus the number and a "status" entry of "1000". Anything else gives a localized error
 * message with no "status" entry, so the receiver can tell the two cases apart by that key.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.login;

import android.content.Context;
import android.os.Message;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.sync.account.wnl.errors.ErrorCode;
import cn.ralvitor.ecalendar.sync.account.wnl.errors.ErrorMessageHelper;

import im.ecloud.ecalendar.pro.R;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

final class PhoneFirstVerifyCodeThread extends Thread {
    final Context context;
    final PhoneFirstActivity activity;
    final String phone;

    PhoneFirstVerifyCodeThread(PhoneFirstActivity activity, String phone, Context context) {
        this.activity = activity;
        this.phone = phone;
        this.context = context;
    }

    @Override
    public final void run() {
        super.run();
        // Hashtable rejects null values, so the phone number and the area code text must be
        // non-null here.
        Hashtable<String, String> params = new Hashtable<>();
        params.put("usr", this.phone);
        params.put("app_key", "YOUR_APP_KEY");
        params.put("type", "sms");
        params.put("area_code", this.activity.areaCodeText.getText().toString().trim());
        String result = NetworkUtils.getInstance().httpPost(ApplicationManager.internationalService ? "https://client.example/api/verify_code?" : "https://v2-client.example/api/verify_code?", params);
        try {
            JSONObject obj = new JSONObject(result);
            // optInt yields 0 when "status" is absent, so such a reply goes to the error branch
            // below.
            int status = obj.optInt("status");
            String desc = obj.optString("desc");
            if (status == 1000) {
                Message msg = this.activity.handler.obtainMessage(3);
                msg.getData().putString("content", this.activity.getString(R.string.identify_send_ok) + this.activity.phoneEdit.getText());
                msg.getData().putString("status", "1000");
                this.activity.handler.sendMessage(msg);
                return;
            }
            String str = ErrorMessageHelper.getErrorMessage(this.context, ErrorCode.GET_VERIFY_CODE, status, desc);
            Message msg2 = this.activity.handler.obtainMessage(3);
            msg2.getData().putString("content", str);
            this.activity.handler.sendMessage(msg2);
        } catch (JSONException e) {
            // A reply that cannot be parsed as JSON is reported like a server error, with status
            // -1 and an empty description.
            String str2 = ErrorMessageHelper.getErrorMessage(this.context, ErrorCode.GET_VERIFY_CODE, -1, "");
            Message msg3 = this.activity.handler.obtainMessage(3);
            msg3.getData().putString("content", str2);
            this.activity.handler.sendMessage(msg3);
            e.printStackTrace();
        }
    }
}
