/*
 * Listener for FourButtonDialog's third button. It only hands the click to VdsAgent, leaving the
 * dialog open after the tap.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ThirdButtonClickListener implements View.OnClickListener {
    final FourButtonDialog dialog;

    ThirdButtonClickListener(FourButtonDialog fourButtonDialog) {
        this.dialog = fourButtonDialog;
    }

    @Override // android.view.View.OnClickListener
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
    }
}
