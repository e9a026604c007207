/*
 * Negative-button listener for LoginTipDialog that only reports the click to VdsAgent. The dialog
 * still closes because CustomDialogClickListener calls this listener and then dismisses.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class CancelClickListener implements View.OnClickListener {
    final LoginTipDialog owner;

    CancelClickListener(LoginTipDialog loginTipDialog) {
        this.owner = loginTipDialog;
    }

    @Override // android.view.View.OnClickListener
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
    }
}
