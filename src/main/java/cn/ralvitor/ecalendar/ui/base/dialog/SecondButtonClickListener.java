/*
 * Listener for FourButtonDialog's second button. It does no more than report the click to
 * VdsAgent, so the dialog is not dismissed by the tap.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class SecondButtonClickListener implements View.OnClickListener {
    final FourButtonDialog dialog;

    SecondButtonClickListener(FourButtonDialog fourButtonDialog) {
        this.dialog = fourButtonDialog;
    }

    @Override // android.view.View.OnClickListener
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
    }
}
