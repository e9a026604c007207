/*
 * Applies worker-thread results to PhoneFirstActivity on the handler's thread, chosen by msg.what.
 * 0 shows the progress dialog, 2 shows a bind result and 3 handles the send-code reply. 4 handles
 * the code-check reply from VerifyCodeThread, and 5 handles bind statuses 1015 and 1016 from
 * BindPhoneThread. Every message is ignored once the activity is finishing.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.account.BindFailNoticeActivity;

import im.ecloud.ecalendar.pro.R;

final class FirstLoginHandler extends Handler {
    final PhoneFirstActivity activity;

    FirstLoginHandler(PhoneFirstActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (!this.activity.activity.isFinishing()) {
            String str = "";
            switch (msg.what) {
                case 0:
                    if (!this.activity.progressDialog.isShowing()) {
                        this.activity.progressDialog.show();
                    }
                    break;
                case 2:
                    if (this.activity.progressDialog.isShowing()) {
                        this.activity.progressDialog.dismiss();
                    }
                    CalendarUtils.showToast(this.activity.appContext, msg.getData().getString("content"));
                    // Of the senders shown, only BindPhoneThread's success path sets arg1 to 1000.
                    // In that case the screen closes after the toast.
                    if (msg.arg1 == 1000) {
                        this.activity.finish();
                    }
                    break;
                case 3:
                    if (this.activity.progressDialog.isShowing()) {
                        this.activity.progressDialog.dismiss();
                    }
                    String status = msg.getData().getString("status");
                    str = msg.getData().getString("content");
                    // Only a 1000 reply starts an IdentifyCountDownTimer over
                    // AppConfig.timeoutMillis. Otherwise the button is re-enabled with the retry
                    // label so the user can ask again.
                    if ("1000".equals(status)) {
                        CalendarUtils.showToast(this.activity.getApplicationContext(), str);
                        this.activity.helper = new IdentifyCountDownTimer(this.activity, AppConfig.timeoutMillis);
                        this.activity.helper.start();
                    } else {
                        CalendarUtils.showToast(this.activity.getApplicationContext(), str);
                        this.activity.identifyButton.setClickable(true);
                        this.activity.identifyButton.setText(this.activity.getString(R.string.identify_again));
                    }
                    break;
                case 4:
                    if (this.activity.progressDialog.isShowing()) {
                        this.activity.progressDialog.dismiss();
                    }
                    String result = msg.getData().getString("status");
                    str = msg.getData().getString("content");
                    // VerifyCodeThread posts "1000" only when requireIdentity is set. The phone,
                    // page type, typed code and area code are then passed to PhoneSecondActivity
                    // and this screen closes. A failed check arrives as "1005" with error text.
                    if ("1000".equals(result)) {
                        Intent intent = new Intent(this.activity.activity, PhoneSecondActivity.class);
                        intent.putExtra(PhoneFirstActivity.phoneTagKey, this.activity.getPhone());
                        intent.putExtra(PhoneFirstActivity.progressTypeTagKey, this.activity.pageType);
                        intent.putExtra(PhoneSecondActivity.EXTRA_VERIFY_CODE, this.activity.identityEdit.getText().toString().trim());
                        intent.putExtra("areacode", this.activity.areaCodeText.getText().toString().trim());
                        this.activity.startActivity(intent);
                        this.activity.activity.finish();
                        return;
                    }
                    CalendarUtils.showToast(this.activity.appContext, str);
                    // helper is null if no countdown was started. Calling onFinish by hand after
                    // cancel runs the timer's end-of-countdown work at once instead of waiting out
                    // the remaining time.
                    if (this.activity.helper != null) {
                        this.activity.helper.cancel();
                        this.activity.helper.onFinish();
                    }
                    break;
                case 5:
                    if (this.activity.progressDialog.isShowing()) {
                        this.activity.progressDialog.dismiss();
                    }
                    str = msg.getData().getString("content");
                    CalendarUtils.showToast(this.activity.appContext, str);
                    // The notice opens with type 3, the same type the account-status callbacks
                    // pass.
                    BindFailNoticeActivity.start(this.activity.activity, 3);
                    break;
                default:
                    break;
            }
        }
    }
}
