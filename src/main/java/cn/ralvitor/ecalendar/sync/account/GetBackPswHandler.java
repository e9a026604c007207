/*
 * Runs on GetBackPswActivity's handler and turns the codes ResetPwdRequestThread sends into UI.
 * Code 0 opens a progress dialog, 2 and 1007 report failures, 1005 explains a refused request, and
 * 1000 moves on to the next reset step. Each result code first cancels the dialog opened by code
 * 0. The texts for 1005 come from activity.emailInput, which the thread fills from the response's
 * desc field before sending the code. The 1000 path reads activity.mode and activity.nickInput,
 * which are set the same way.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.sync.account.wnl.login.PhoneFirstActivity;
import cn.ralvitor.ecalendar.ui.base.dialog.SimpleProgressDialog;

import im.ecloud.ecalendar.pro.R;

final class GetBackPswHandler extends Handler {
    final GetBackPswActivity activity;

    GetBackPswHandler(GetBackPswActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Nothing is shown once the activity is finishing, so a late reply from the request thread
        // does nothing.
        if (!activity.isFinishing()) {
            switch (msg.what) {
                case 0://start
                    // A new dialog is built for every start message and kept in loadingDialog so
                    // that the result codes can cancel it.
                    activity.loadingDialog = new SimpleProgressDialog(
                            activity);
                    activity.loadingDialog
                            .setTip(activity.getResources().getString(
                                    R.string.pleaseWait));
                    activity.loadingDialog.show();
                    break;

                case 2://network error
                    if (activity.loadingDialog != null
                            && activity.loadingDialog.isShowing()) {
                        activity.loadingDialog.cancel();
                    }
                    CalendarUtils.showToast(activity, activity.getResources()
                            .getString(R.string.netException));
                    break;

                case 1000://success
                    if (activity.loadingDialog != null
                            && activity.loadingDialog.isShowing()) {
                        activity.loadingDialog.cancel();
                    }
                    // The keyboard is hidden through the email field's window token before this
                    // screen is left.
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(activity.emailEdit.getWindowToken(), 0);
                    // Mode 0 opens the in-app web page whose address is nickInput, the decoded sec
                    // value from the response. Any other mode hands the trimmed email field text
                    // to PhoneFirstActivity with the reset-password type. Either way this activity
                    // then finishes.
                    if (activity.mode == 0) {
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        intent.putExtra("webTitle", activity.getResources().getString(R.string.findpwd));
                        intent.putExtra("webUrl", activity.nickInput);
                        intent.putExtra("isNeedHandleUrl", false);
                        activity.startActivity(intent);
                    } else {
                        PhoneFirstActivity.launch(activity, activity.emailEdit.getText()
                                .toString().trim(), "", "TypeRestPWD");
                    }
                    activity.finish();
                    break;
                case 1005:
                    if (activity.loadingDialog != null
                            && activity.loadingDialog.isShowing()) {
                        activity.loadingDialog.cancel();
                    }
                    // Here emailInput holds the response's desc text; the three known values pick
                    // a specific error string and anything else falls back to error4.
                    if (activity.emailInput.equals("none-bind")) {
                        CalendarUtils.showToast(activity, activity.getResources()
                                .getString(R.string.error1));
                    } else if (activity.emailInput.equals("un-match")) {
                        CalendarUtils.showToast(activity, activity.getResources()
                                .getString(R.string.error2));
                    } else if (activity.emailInput.equals("no-user")) {
                        CalendarUtils.showToast(activity, activity.getResources()
                                .getString(R.string.error3));
                        // For no-user, a second toast follows when the last submitted name is
                        // non-blank and looks like an email or phone number.
                        if (!CalendarUtils.isBlank(activity.lastInput)
                                && CalendarUtils.isEmailOrPhone(activity.lastInput)) {
                            CalendarUtils.showToast(activity.appContext,
                                    R.string.user_not_exist);
                        }
                    } else {
                        CalendarUtils.showToast(activity, activity.getResources()
                                .getString(R.string.error4));
                    }
                    break;

                // The thread sends 1007 for statuses it does not classify, for unparseable replies
                // and for an empty decoded address in mode 0.
                case 1007:
                    if (activity.loadingDialog != null
                            && activity.loadingDialog.isShowing()) {
                        activity.loadingDialog.cancel();
                    }
                    CalendarUtils.showToast(activity, activity.getResources()
                            .getString(R.string.error4));
                    break;
            }
        }
    }
}
