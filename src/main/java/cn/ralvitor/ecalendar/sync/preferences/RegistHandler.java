/*
 * Runs on the main thread and applies every UI change that the registration screen and its worker
 * threads request, keyed by message number. Small numbers drive the loading view (0, 1), a failure
 * toast (2), the login outcome (5) and the two clear buttons (6 to 9). 1000, 1002 and 1005 repeat
 * the server's register status codes. Case 1005 offers to log in with the same credentials through
 * RetryClickListener, whose LoginThread later comes back here with message 5.
 */
package cn.ralvitor.ecalendar.sync.preferences;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.TimeMasterActivity;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.ui.base.dialog.CustomDialog;

import im.ecloud.ecalendar.pro.R;

final class RegistHandler extends Handler {
    /**
     * Package-private so RetryClickListener can reach the activity through this handler.
     */
    final EmailRegistActivity activity;

    RegistHandler(EmailRegistActivity a) {
        activity = a;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                activity.loadingView.setVisibility(View.VISIBLE);
                break;
            case 1:
                activity.loadingView.setVisibility(View.GONE);
                break;
            case 2:
                CalendarUtils.showToast(activity, activity.appContext.getString(R.string.registerFailed));
                break;
            case 5:
                // Hides the loading view that LoginThread showed with message 0, then reads
                // loginResult, which LoginThread set before sending this message.
                activity.loadingView.setVisibility(View.GONE);
                if (activity.loginResult != null) {
                    // 1000: login succeeded; 1005: wrong user name or password
                    if (activity.loginResult.status == 1000) {
                        // On success the account is saved as the push token and the uid is stored
                        // before the activity returns RESULT_OK.
                        activity.syncSettings.setPushToken(activity.account);
                        CalendarUtils.saveUid(activity.appContext, activity.loginResult.uid);
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    } else if (activity.loginResult.status == 1005) {
                        // Status 1005 is split by desc: an unknown user clears the account field,
                        // and anything else clears the password field.
                        if (activity.loginResult.desc.equals("user-not-exist")) {
                            activity.accountEdit.setText("");
                            activity.accountEdit.requestFocus();
                            CalendarUtils.showToast(activity.appContext, R.string.login_userName_not_exist);
                        } else {
                            activity.passwordEdit.setText("");
                            activity.passwordEdit.requestFocus();
                            CalendarUtils.showToast(activity.appContext, R.string.login_userName_or_pwd_err);
                        }
                    } else {
                        // Any status other than 1000 or 1005, and a null result below, are
                        // reported as a network problem.
                        CalendarUtils.showToast(activity.appContext, R.string.netException);
                    }
                } else {
                    CalendarUtils.showToast(activity.appContext, R.string.netException);
                }
                break;
            case 6:
                activity.clearNameButton.setVisibility(View.VISIBLE);
                break;
            case 7:
                activity.clearNameButton.setVisibility(View.GONE);
                // Hiding either clear button because its field is empty also moves focus back to
                // that field.
                activity.accountEdit.requestFocus();
                break;
            case 8:
                activity.clearPswButton.setVisibility(View.VISIBLE);
                break;
            case 9:
                activity.clearPswButton.setVisibility(View.GONE);
                activity.passwordEdit.requestFocus();
                break;
            case 1000:// sucess to regist
                CalendarUtils.showToast(activity, activity.getString(R.string.registerSuccess));
                activity.appContext.sendBroadcast(new Intent("im.ecloud.ecalendar.pro_CN_ETOUCH_USER_CHANGED"));
                // RegisterThread has already stored the uid and access token before sending 1000,
                // so finishing here leaves the new account saved.
                TimeMasterActivity.isInitialized = true;
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            case 1002:// Wrong Chars.
                CalendarUtils.showToast(activity, activity.appContext.getString(R.string.login_userName_or_pwd_format_err));
                break;
            case 1005:// The email had been registed
                // The prompt is built only when no dialog is on screen, so repeated 1005 messages
                // never stack dialogs; the dialog object is created once and reused.
                if (activity.noticeDialog == null || !activity.noticeDialog.isShowing()) {
                    if (activity.noticeDialog == null) {
                        activity.noticeDialog = new CustomDialog(activity);
                    }
                    activity.noticeDialog.setTipText(activity.appContext.getString(R.string.notice));
                    activity.noticeDialog.setMessage(activity.appContext.getString(R.string.register_already_exists_username));
                    activity.noticeDialog.setPositiveButton(activity.appContext.getString(R.string.manager_continue),
                            new RetryClickListener(this));
                    activity.noticeDialog.setNegativeButton(activity.appContext.getString(R.string.btn_cancel), null);
                    activity.noticeDialog.show();
                }
                break;
            default:
                break;
        }
    }
}
