/*
 * Applies results from the fast-login worker threads to PhoneFastLoginActivity on the handler's
 * thread, chosen by msg.what. 0 shows the progress dialog, 2 toasts a message, 3 handles the
 * send-code reply, 4 completes the login and 5 reports a failed login. Every message is dropped
 * once the activity is finishing, so late replies from SendVerifyCodeThread or FastLoginThread
 * leave a closing screen alone.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.account.SetPswActivity;
import cn.ralvitor.ecalendar.sync.account.wnl.errors.ErrorCode;
import cn.ralvitor.ecalendar.sync.account.wnl.errors.ErrorMessageHelper;

import im.ecloud.ecalendar.pro.R;

final class FastLoginHandler extends Handler {
    final PhoneFastLoginActivity activity;

    FastLoginHandler(PhoneFastLoginActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        // -1 is the fallback status given to ErrorMessageHelper when no login result was stored.
        int errorCode = -1;
        String content = "";
        super.handleMessage(msg);
        if (!activity.activity.isFinishing()) {
            switch (msg.what) {
                case 0:
                    activity.progressDialog.show();
                    break;
                case 2:
                    if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                        this.activity.progressDialog.cancel();
                    }
                    CalendarUtils.showToast(this.activity.context, msg.getData().getString("content"));
                    if (msg.arg1 == 1000) {
                        this.activity.finish();
                    }
                    break;
                case 3:
                    if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                        this.activity.progressDialog.cancel();
                    }
                    String status = msg.getData().getString("status");
                    content = msg.getData().getString("content");
                    // String.valueOf turns a missing status into "null", which fails the check
                    // like any non-1000 status does. Only a 1000 reply starts the resend
                    // countdown; any other reply re-enables the button with the retry label.
                    if ("1000".equals(String.valueOf(status))) {
                        CalendarUtils.showToast(this.activity.getApplicationContext(), content);
                        // A new timer replaces helper and runs for AppConfig.timeoutMillis,
                        // ticking once per second.
                        this.activity.helper = new ResendCountDownTimer(this.activity, AppConfig.timeoutMillis);
                        this.activity.helper.start();
                        break;
                    }
                    CalendarUtils.showToast(this.activity.getApplicationContext(), content);
                    this.activity.identifyButton.setClickable(true);
                    this.activity.identifyButton.setText(this.activity.getString(R.string.identify_again));
                    break;
                case 4:
                    CalendarUtils.showToast(this.activity.context, R.string.login_success);
                    if (this.activity.progressDialog.isShowing()) {
                        this.activity.progressDialog.dismiss();
                    }
                    // -1 is Activity.RESULT_OK, so the caller learns that the login succeeded.
                    this.activity.setResult(-1);
                    this.activity.activity.finish();
                    // pwdExists 2 (no password) sends the user on to set a password. areaCodeInfo is non-null
                    // here because what=4 is only posted after that check.
                    if (this.activity.areaCodeInfo.pwdExists == 2) {
                        this.activity.startActivity(new Intent(this.activity.activity, SetPswActivity.class));
                    }
                    break;
                case 5:
                    if (this.activity.progressDialog.isShowing()) {
                        this.activity.progressDialog.dismiss();
                    }
                    // areaCodeInfo is null when loginByCode returned nothing, so the message falls
                    // back to status -1. Otherwise the server's status selects the text.
                    String errorMessage = ErrorMessageHelper.getErrorMessage(this.activity.context, ErrorCode.FAST_LOGIN, this.activity.areaCodeInfo != null ? this.activity.areaCodeInfo.status : errorCode, "");
                    CalendarUtils.showToast(this.activity.context, errorMessage);
                    break;
                default:
                    break;
            }
        }
    }
}
