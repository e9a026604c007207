/*
 * Decides, once the phone's bind status is known, whether the current account may bind this phone.
 * On the international service only the server's bind status counts. Otherwise a row built from
 * local account state and a column built from the server's status and type index
 * PhoneFirstActivity.digitPattern. In that table 1 sends the code, 0 and -1 show the bind-failure
 * notice, and other values only reset the screen. Every path that does not send a code closes the
 * progress dialog and makes the identify button clickable again.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.login;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.gson.AccountStatusResultBean;
import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.libs.EcalendarLib;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.social.ResultCallback;
import cn.ralvitor.ecalendar.sync.account.BindFailNoticeActivity;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;

import im.ecloud.ecalendar.pro.R;

final class AccountStatusCallback implements ResultCallback {
    final PhoneFirstActivity activity;

    AccountStatusCallback(PhoneFirstActivity activity) {
        this.activity = activity;
    }

    public void onStart() {
    }

    public void onSuccess(Object result) {
        // The column stays 0 when the server reports status 0, or any status other than 1 and 3.
        int xPosition = 0;
        AccountStatusResultBean bean = (AccountStatusResultBean) result;
        // The international branch skips the table. Status 0 sends the code; anything else opens
        // notice type 3 and resets the screen.
        if (ApplicationManager.internationalService) {
            if (bean.data.bind_accounts_status == 0) {
                PhoneFirstActivity.sendIdentifyCode(this.activity, this.activity.getApplicationContext(), EcalendarLib.getInstance().doTheEncrypt(this.activity.appContext, this.activity.getPhone(), 1));
            } else {
                BindFailNoticeActivity.start(this.activity.activity, 3);
                if (this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                }
                this.activity.identifyButton.setClickable(true);
            }
        } else {
            // The digitPattern row comes from local state: 0 if the phone is unverified, 1 if
            // WeChat (3) is not connected, 2 if the account type is 1, otherwise 3.
            int byPosition;
            AccountPrefs prefs = AccountPrefs.getInstance(this.activity.appContext);
            if (prefs.getMobilePhoneVerified() == 0) {
                byPosition = 0;
            } else if (!CalendarPrefs.getInstance(this.activity.appContext).isOauthConnected(3)) {
                byPosition = 1;
            } else if (prefs.getAccountsType() == 1) {
                byPosition = 2;
            } else {
                byPosition = 3;
            }
            // Column mapping: status 1 gives 1, status 3 with type 1 gives 2, and status 3 with
            // any other type gives 3. For example, status 3 with type 2 gives column 3.
            if (bean.data.bind_accounts_status != 0) {
                if (bean.data.bind_accounts_status == 1) {
                    xPosition = 1;
                } else if (bean.data.bind_accounts_status == 3) {
                    if (bean.data.bind_accounts_type == 1) {
                        xPosition = 2;
                    } else {
                        xPosition = 3;
                    }
                }
            }
            MLog.e("yPosition:" + byPosition + " xPosition:" + xPosition + " status:" + this.activity.digitPattern[byPosition][xPosition]);
            // Cell (3,0) skips the table. Here the local account is fully set up and the server
            // reports the phone unbound. The code is sent unless the login type is "WeixinLogin";
            // in that case the case is only logged and the screen is reset.
            if (byPosition == 3 && xPosition == 0) {
                if (!AccountPrefs.getInstance(this.activity.appContext).getLoginType().equals("WeixinLogin")) {
                    PhoneFirstActivity.sendIdentifyCode(this.activity, this.activity.getApplicationContext(), EcalendarLib.getInstance().doTheEncrypt(this.activity.appContext, this.activity.getPhone(), 1));
                    return;
                }
                MLog.e("c1 账户 不能做任何切换");
            } else {
                int status = this.activity.digitPattern[byPosition][xPosition];
                // This branch only runs when internationalService is false, so the right-hand test
                // is always true and the whole condition reduces to status != 0. As a result, 0
                // and -1 both end with the toast and the notice.
                if (status != 0 && (status != -1 || !ApplicationManager.internationalService)) {
                    if (status == 1) {
                        PhoneFirstActivity.sendIdentifyCode(this.activity, this.activity.getApplicationContext(), EcalendarLib.getInstance().doTheEncrypt(this.activity.appContext, this.activity.getPhone(), 1));
                        return;
                    }
                    if (status == -1) {
                        CalendarUtils.showToast(this.activity.appContext, R.string.check_phone_status_failed);
                        BindFailNoticeActivity.start(this.activity.activity, 3);
                    }
                } else {
                    CalendarUtils.showToast(this.activity.appContext, R.string.check_phone_status_failed);
                    BindFailNoticeActivity.start(this.activity.activity, 3);
                }
            }
            if (this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.dismiss();
            }
            this.activity.identifyButton.setClickable(true);
        }
    }

    public void onFailure(Object reason) {
        if (reason instanceof AccountStatusResultBean) {
            // Status 1016 opens the bind-failure notice with no toast. Other server errors show
            // the check-failed toast instead.
            if (((AccountStatusResultBean) reason).status == 1016) {
                MLog.e("异常账户，联系客服");
                BindFailNoticeActivity.start(this.activity.activity, 3);
            } else {
                CalendarUtils.showToast(this.activity.appContext, R.string.check_phone_status_failed);
            }
        } else {
            CalendarUtils.showToast(this.activity.appContext, R.string.netException);
        }
        if (this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
        this.activity.identifyButton.setClickable(true);
    }
}
