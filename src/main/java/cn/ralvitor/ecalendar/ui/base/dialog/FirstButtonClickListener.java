/*
 * Listener for FourButtonDialog's first button. It only reports the click to VdsAgent and does not
 * dismiss, so the dialog stays open after the tap.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class FirstButtonClickListener implements View.OnClickListener {
    final FourButtonDialog dialog;

    FirstButtonClickListener(FourButtonDialog fourButtonDialog) {
        this.dialog = fourButtonDialog;
    }

    @Override // android.view.View.OnClickListener
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
    }
}
