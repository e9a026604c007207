/*
 * Drives LoginGuideActivity's UI from messages posted by the login threads and callbacks. Codes 0
 * and 1 show and hide the loading view. Code 5 handles a password login result and 103 a
 * third-party login result, both read from activity.userBean, which the thread set before posting.
 * Code 3 handles "relogin". Codes 6 to 9 toggle the clear buttons, and 2 and 17 show failure
 * toasts.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.bean.UserInfoBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.pro.R;

final class LoginGuideHandler extends Handler {
    final LoginGuideActivity activity;

    LoginGuideHandler(LoginGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Messages that arrive after the activity began finishing are dropped, so no toast or view
        // change targets a closing screen.
        if (!this.activity.isFinishing()) {
            UserInfoBean userInfoBean;
            switch (msg.what) {
                case 0:
                    this.activity.loadingView.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    this.activity.loadingView.setVisibility(View.GONE);
                    break;
                case 2:
                    // Message 2 only toasts and leaves the loading view as it is.
                    CalendarUtils.showToast(this.activity, this.activity.context.getString(R.string.registerFailed));
                    break;
                case 3:
                    this.activity.loadingView.setVisibility(View.GONE);
                    // Message 3 follows a "relogin" desc from either login thread. It hides
                    // loading, reports success and closes the screen without saving a uid.
                    CalendarUtils.showToast(this.activity.context, R.string.oauth_success);
                    this.activity.finish();
                    break;
                case 5:
                    // Message 5 comes from PasswordLoginThread after login returns.
                    this.activity.loadingView.setVisibility(View.GONE);
                    userInfoBean = this.activity.userBean;
                    if (userInfoBean != null) {
                        if (userInfoBean.status == 1000) {
                            // On status 1000 the phoneNumber field is passed to setNickname and
                            // the uid is saved before RESULT_OK (-1) is set.
                            this.activity.calendarSync.setNickname(this.activity.phoneNumber);
                            CalendarUtils.saveUid(this.activity.context, this.activity.userBean.uid);
                            this.activity.setResult(-1);
                            this.activity.finish();
                        } else if (this.activity.userBean.status == 1005) {
                            CalendarUtils.showToast(this.activity.context, R.string.login_userName_or_pwd_err);
                        } else {
                            CalendarUtils.showToast(this.activity.context, R.string.netException);
                        }
                    } else {
                        CalendarUtils.showToast(this.activity.context, R.string.netException);
                    }
                    break;
                case 6:
                    this.activity.clearNameButton.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    this.activity.clearNameButton.setVisibility(View.GONE);
                    this.activity.usernameEdit.requestFocus();
                    break;
                case 8:
                    this.activity.clearPasswordButton.setVisibility(View.VISIBLE);
                    break;
                case 9:
                    this.activity.clearPasswordButton.setVisibility(View.GONE);
                    this.activity.passwordEdit.requestFocus();
                    break;
                case 17:
                    CalendarUtils.showToast(this.activity.context, R.string.oauth_facebook_failed);
                    break;
                // Message 103 comes from LoginRequestThread. Success saves the uid and finishes
                // without setting a result, and every other case shows login_error.
                case 103:
                    userInfoBean = this.activity.userBean;
                    if (userInfoBean != null) {
                        if (userInfoBean.status == 1000) {
                            CalendarUtils.saveUid(this.activity.context, this.activity.userBean.uid);
                            this.activity.finish();
                        } else {
                            CalendarUtils.showToast(this.activity.context, R.string.login_error);
                        }
                    } else {
                        CalendarUtils.showToast(this.activity.context, R.string.login_error);
                    }

                    // The loading view is hidden after either outcome, including when the activity
                    // was just told to finish.
                    if (this.activity.loadingView.getVisibility() != View.GONE) {
                        this.activity.loadingView.setVisibility(View.GONE);
                    }
                    break;
            }
        }

    }
}
