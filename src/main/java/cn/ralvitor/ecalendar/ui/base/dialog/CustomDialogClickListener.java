/*
 * Shared click handler for CustomDialog's two buttons. It runs whichever stored listener matches
 * the clicked view, skipping a null one, then dismisses the dialog in every case. A caller's
 * listener therefore runs before dismiss and cannot keep the dialog open.
 */
package cn.ralvitor.ecalendar.ui.base.dialog;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class CustomDialogClickListener implements View.OnClickListener {
    final CustomDialog dialog;

    CustomDialogClickListener(CustomDialog customDialog) {
        this.dialog = customDialog;
    }

    @Override // android.view.View.OnClickListener
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v == this.dialog.positiveButton) {
            if (this.dialog.positiveListener != null) {
                this.dialog.positiveListener.onClick(v);
            }
        } else if (v == this.dialog.negativeButton && this.dialog.negativeListener != null) {
            this.dialog.negativeListener.onClick(v);
        }
        this.dialog.dismiss();
    }
}
