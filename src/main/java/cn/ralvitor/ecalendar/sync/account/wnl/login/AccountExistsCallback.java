/*
 * Checks whether the phone number can be used on the phone entry screen and reacts to the server's
 * answer. Status 1000 with no bound account sends the identification code for the encrypted phone
 * number. Any other outcome shows a toast, closes the progress dialog of the shared
 * PhoneFirstActivity and makes its identify button clickable again.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.login;

import cn.ralvitor.ecalendar.bean.gson.AccountStatusResultBean;
import cn.ralvitor.ecalendar.common.libs.EcalendarLib;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.social.ResultCallback;

import im.ecloud.ecalendar.pro.R;

final class AccountExistsCallback implements ResultCallback {
    final PhoneFirstActivity activity;

    AccountExistsCallback(PhoneFirstActivity activity) {
        this.activity = activity;
    }

    public void onStart() {
    }

    public void onSuccess(Object result) {
        AccountStatusResultBean bean = (AccountStatusResultBean) result;
        // 1000 is the only status treated as an answer. Any other status is shown as a network
        // error, not as a specific reason.
        if (bean.status == 1000) {
            if (bean.data.bind_accounts_status == 0) {
                PhoneFirstActivity.sendIdentifyCode(this.activity, this.activity.getApplicationContext(), EcalendarLib.getInstance().doTheEncrypt(this.activity.appContext, this.activity.getPhone(), 1));
                // Returning leaves the dialog up and the button blocked while sendIdentifyCode
                // takes over.
                return;
            } else {
                CalendarUtils.showToast(this.activity.appContext, R.string.account_has_existed);
            }
        } else {
            CalendarUtils.showToast(this.activity.appContext, R.string.netException);
        }
        if (this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
        this.activity.identifyButton.setClickable(true);
    }

    public void onFailure(Object reason) {
        // A result bean as the failure reason means the server replied with an error, so the
        // send-failed text is shown. Any other reason is treated as a connection problem.
        if (reason instanceof AccountStatusResultBean) {
            CalendarUtils.showToast(this.activity.appContext, R.string.verification_send_failed);
        } else {
            CalendarUtils.showToast(this.activity.appContext, R.string.netException);
        }
        if (this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
        this.activity.identifyButton.setClickable(true);
    }
}
