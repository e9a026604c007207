/*
 * Click handler for one ChooseDialog row. After reporting to VdsAgent it runs the row's
 * ChooseCallback when one was given, then dismisses the dialog, so a null callback still closes
 * it.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ChooseItemClickListener implements View.OnClickListener {
    final ChooseCallback callback;
    final ChooseDialog dialog;

    ChooseItemClickListener(ChooseDialog chooseDialog, ChooseCallback callback) {
        this.dialog = chooseDialog;
        this.callback = callback;
    }

    @Override // android.view.View.OnClickListener
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (this.callback != null) {
            this.callback.onChosen();
        }
        this.dialog.dismiss();
    }
}
