/*
 * Turns message codes posted to EmailLoginActivity's handler into changes on that activity. Codes
 * 0 and 1 show and hide the loading view, 5 acts on the login result the activity holds in
 * syncBean, and 6 to 9 toggle the clear buttons beside the account and password fields. The
 * handler reads and writes the activity's fields directly.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.pro.R;

final class EmailLoginHandler extends Handler {
    final EmailLoginActivity activity;

    EmailLoginHandler(EmailLoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Messages that arrive after finish() are dropped, so no view of a closing activity is
        // touched; codes not listed below are ignored as well.
        if (!activity.isFinishing()) {
            switch (msg.what) {
                case 0:
                    activity.loadingView.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    activity.loadingView.setVisibility(View.GONE);
                    break;
                // Code 5 means the login request has ended, so the spinner is hidden whatever the
                // outcome before syncBean is inspected.
                case 5:
                    activity.loadingView.setVisibility(View.GONE);
                    if (activity.syncBean != null) {
                        // Status 1000 is the success case: the typed user name becomes the account
                        // nickname, the server's uid is saved, and the caller gets RESULT_OK.
                        if (activity.syncBean.status == 1000) {
                            activity.syncAccount.setNickname(activity.userName);
                            CalendarUtils.saveUid(activity.appContext, activity.syncBean.uid);
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        } else if (activity.syncBean.status == 1005) {
                            activity.passwordEdit.setText("");
                            activity.passwordEdit.requestFocus();
                            String showTip = activity.getString(R.string.login_userName_or_pwd_err);
                            CalendarUtils.showToast(activity.appContext, showTip);
                        } else {
                            CalendarUtils.showToast(activity.appContext, R.string.netException);
                        }
                    } else {
                        CalendarUtils.showToast(activity.appContext, R.string.netException);
                    }
                    break;
                case 6:
                    activity.clearNameButton.setVisibility(View.VISIBLE);
                    break;
                // Codes 7 and 9 hide a clear button and move focus back to the matching field.
                case 7:
                    activity.clearNameButton.setVisibility(View.GONE);
                    activity.accountEdit.requestFocus();
                    break;
                case 8:
                    activity.clearPasswordButton.setVisibility(View.VISIBLE);
                    break;
                case 9:
                    activity.clearPasswordButton.setVisibility(View.GONE);
                    activity.passwordEdit.requestFocus();
                    break;
            }
        }
    }
}
