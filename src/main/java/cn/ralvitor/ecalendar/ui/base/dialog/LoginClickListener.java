/*
 * Positive-button handler for LoginTipDialog. It opens LoginRegisterActivity through the tip's
 * package-private context, and CustomDialogClickListener, which calls this handler, then dismisses
 * the tip dialog.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.sync.account.LoginRegisterActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class LoginClickListener implements View.OnClickListener {
    final LoginTipDialog owner;

    LoginClickListener(LoginTipDialog loginTipDialog) {
        this.owner = loginTipDialog;
    }

    @Override // android.view.View.OnClickListener
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        Intent intent = new Intent(this.owner.context, LoginRegisterActivity.class);
        this.owner.context.startActivity(intent);
    }
}
