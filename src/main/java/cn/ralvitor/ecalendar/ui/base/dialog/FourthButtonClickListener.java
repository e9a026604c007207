/*
 * Listener for FourButtonDialog's fourth button. Its only action is reporting the click to
 * VdsAgent, so a tap leaves the dialog showing.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class FourthButtonClickListener implements View.OnClickListener {
    final FourButtonDialog dialog;

    FourthButtonClickListener(FourButtonDialog fourButtonDialog) {
        this.dialog = fourButtonDialog;
    }

    @Override // android.view.View.OnClickListener
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
    }
}
