/*
 * Reacts to the result of binding a third-party login to an account, and to show or hide requests
 * for the two clear icons, all posted as Handler messages. Message 5 reads activity.userBean,
 * which the binding code sets before posting. It then stores the bind flag in AccountPrefs and
 * either finishes the activity or shows an error on the account field. Messages 6 to 9 toggle
 * ivClearName and ivClearPsw, and the hide messages return focus to the matching input. Everything
 * runs on the handler's thread and reads and writes fields of the one BindOauthActivity it holds.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import de.greenrobot.event.EventBus;

import cn.ralvitor.ecalendar.holder.Counter;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.pro.R;

final class BindOauthHandler extends Handler {
    final BindOauthActivity activity;

    BindOauthHandler(BindOauthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 5:
                BindOauthActivity bindActivity = this.activity;
                // isBinding is cleared before any branch, so every outcome of message 5 lets the
                // screen start another bind.
                bindActivity.isBinding = false;
                if (bindActivity.userBean != null) {
                    // Failure path is taken only when desc is not "relogin" and status is not
                    // 1000. For example, desc "relogin" with status 1005 goes to the success
                    // branch below.
                    if (!this.activity.userBean.desc.equals("relogin") && this.activity.userBean.status != 1000) {
                        // Any status other than 1005 (and not 1000) gets the generic login_error
                        // toast, and the screen stays open.
                        if (this.activity.userBean.status != 1005) {
                            AccountPrefs.getInstance(bindActivity.appContext).setUserBind(false);
                            CalendarUtils.showToast(this.activity.getApplicationContext(), R.string.login_error);
                        } else {
                            AccountPrefs.getInstance(bindActivity.appContext).setUserBind(false);
                            String desc = this.activity.userBean.desc;
                            BindOauthActivity current;
                            String message;
                            // With status 1005 the desc picks the reaction. Two values put an
                            // error on the account field, one puts it there but focuses the
                            // password field, and two toast and finish. Any other desc only clears
                            // the bind flag and leaves the screen as it is.
                            if (desc.equals("already-bind")) {
                                bindActivity = this.activity;
                                // The toast text is built from a prefix string, then the provider
                                // name in oauthName, then a suffix string.
                                message = bindActivity.getString(R.string.bind_oauth_err) + this.activity.oauthName + this.activity.getString(R.string.bind_oauth_err_sub);
                                this.activity.autoCompleteAccount.setError(CalendarUtils.toErrorText(message));
                                this.activity.autoCompleteAccount.requestFocus();
                            } else if (desc.equals("email-exists")) {
                                activity.autoCompleteAccount.setError(CalendarUtils.toErrorText(activity, R.string.bind_oauth_email_exists));
                                this.activity.autoCompleteAccount.requestFocus();
                            } else if (desc.equals("user-pwd-not-match")) {
                                activity.autoCompleteAccount.setError(CalendarUtils.toErrorText(activity, R.string.bind_oauth_notmatch));
                                this.activity.edtPassword.requestFocus();
                            } else if (desc.equals("open-account-exists")) {
                                current = this.activity;
                                message = current.getString(R.string.bind_oauth_open_exists) + this.activity.oauthName + this.activity.getString(R.string.bind_oauth_open_exists_sub);
                                CalendarUtils.showToast(this.activity.getApplicationContext(), message);
                                this.activity.finish();
                            } else if (desc.equals("etouch-account-already")) {
                                current = this.activity;
                                message = current.getString(R.string.bind_oauth_etouch_already) + this.activity.oauthName + this.activity.getString(R.string.bind_oauth_etouch_already_sub);
                                CalendarUtils.showToast(this.activity.getApplicationContext(), message);
                                this.activity.finish();
                            }
                        }
                    } else {
                        // The success branch is also reached for desc "relogin" with another
                        // status. In that case the bind flag is left untouched, but the result is
                        // still -1 (RESULT_OK) and the activity still finishes.
                        if (1000 == this.activity.userBean.status) {
                            AccountPrefs.getInstance(bindActivity.appContext).setUserBind(true);
                        }
                        this.activity.setResult(-1);
                        // Posting a Counter on the default EventBus tells its subscribers that
                        // account state changed.
                        EventBus.getDefault().post(new Counter());
                        this.activity.finish();
                    }
                } else {
                    // A null userBean counts as a failed bind. The flag is cleared and the screen
                    // closes.
                    AccountPrefs.getInstance(bindActivity.appContext).setUserBind(false);
                    CalendarUtils.showToast(this.activity.getApplicationContext(), R.string.login_error);
                    this.activity.finish();
                }
                break;
            case 6:
                this.activity.ivClearName.setVisibility(View.VISIBLE);
                break;
            // Hiding the name clear icon moves focus back to the account field. Message 9 does the
            // same for the password field.
            case 7:
                this.activity.ivClearName.setVisibility(View.INVISIBLE);
                this.activity.autoCompleteAccount.requestFocus();
                break;
            case 8:
                this.activity.ivClearPsw.setVisibility(View.VISIBLE);
                break;
            case 9:
                this.activity.ivClearPsw.setVisibility(View.INVISIBLE);
                this.activity.edtPassword.requestFocus();
        }

    }
}
