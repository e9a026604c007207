/*
 * Wraps a CustomDialog preset with a notice title, a login prompt and two buttons. The positive
 * button opens the login/register screen through LoginClickListener, and the negative one only
 * closes the dialog. Everything is built in the constructor, so show just displays it.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.content.Context;

import im.ecloud.ecalendar.pro.R;

public final class LoginTipDialog {
    Context context;
    private CustomDialog dialog;

    public LoginTipDialog(Context context) {
        this.context = context;
        this.dialog = new CustomDialog(this.context);
        this.dialog.setTitle(R.string.notice);
        this.dialog.setMessage(context.getString(R.string.dialog_login_tip));
        this.dialog.setPositiveButton(context.getString(R.string.dialog_login_now), new LoginClickListener(this));
        this.dialog.setNegativeButton(context.getString(R.string.dialog_login_cancel), new CancelClickListener(this));
    }

    public final void show() {
        this.dialog.show();
    }
}
