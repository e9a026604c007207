package cn.ralvitor.ecalendar.sync.account;

import android.view.View;

/**
 * "Got it" on the session-expired dialog: the dialog closes itself and the password field takes
 * the focus for a new login.
 */
final class ReloginDialogListener implements View.OnClickListener {
    final LoginGuideActivity activity;

    ReloginDialogListener(LoginGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.passwordEdit.requestFocus();
    }
}
