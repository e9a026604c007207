/*
 * Checks the typed verification code against the server for PhoneFirstActivity, off the UI thread,
 * after posting what 0 to show the dialog. On success it starts BindPhoneThread to bind the phone
 * straight away when requireIdentity is false. Otherwise it posts what 4 with status "1000" so the
 * handler opens the next step. Failures and unreadable replies post what 4 with status "1005" and
 * mapped error text.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.login;

import android.content.Context;
import android.os.Message;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.sync.SyncPreferences;
import cn.ralvitor.ecalendar.sync.account.wnl.errors.ErrorCode;
import cn.ralvitor.ecalendar.sync.account.wnl.errors.ErrorMessageHelper;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

final class VerifyCodeThread extends Thread {
    final PhoneFirstActivity activity;
    final String key;
    final Context context;
    final String phone;

    VerifyCodeThread(PhoneFirstActivity activity, String phone, String key, Context context) {
        this.activity = activity;
        this.phone = phone;
        this.key = key;
        this.context = context;
    }

    @Override
    public void run() {
        super.run();
        this.activity.handler.sendEmptyMessage(0);
        Hashtable<String, String> param = new Hashtable();
        param.put("usr", this.phone);
        param.put("key", this.key);
        param.put("app_key", "YOUR_APP_KEY");
        param.put("uid", SyncPreferences.getInstance(this.context).getUserId());
        param.put("area_code", activity.areaCodeText.getText().toString().trim());
        // This check uses GET, while the send-code and bind requests use POST.
        String response = NetworkUtils.getInstance().httpGet(ApplicationManager.internationalService ? "https://intl.calendar.example/api/verify_code?" : "https://cn.calendar.example/api/verify_code?", param);
        try {
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.optInt("status");
            String content = jsonObject.optString("desc");
            Message mCallBack;
            if (status == 1000) {
                // Binding uses an empty password and type "bind". BindPhoneThread then reports
                // through the same handler with what 2 or 5, so no what-4 message is sent on this
                // path.
                if (!this.activity.requireIdentity) {
                    new Thread(new BindPhoneThread(this.activity, this.phone, "", this.key, "bind")).start();
                    return;
                }
                mCallBack = this.activity.handler.obtainMessage(4);
                mCallBack.getData().putString("status", "1000");
                this.activity.handler.sendMessage(mCallBack);
                return;
            } else {
                mCallBack = this.activity.handler.obtainMessage(4);
                mCallBack.getData().putString("content", ErrorMessageHelper.getErrorMessage(this.context, ErrorCode.CHECK_VERIFY_CODE, status, content));
                // Any value other than "1000" makes the handler show the content and end the
                // countdown; "1005" is the value used here.
                mCallBack.getData().putString("status", "1005");
                this.activity.handler.sendMessage(mCallBack);
                return;
            }
        } catch (JSONException e) {
            Message mCallBack2 = this.activity.handler.obtainMessage(4);
            mCallBack2.getData().putString("content", ErrorMessageHelper.getErrorMessage(this.context, ErrorCode.CHECK_VERIFY_CODE, -1, ""));
            mCallBack2.getData().putString("status", "1005");
            this.activity.handler.sendMessage(mCallBack2);
            e.printStackTrace();
        }
    }
}
