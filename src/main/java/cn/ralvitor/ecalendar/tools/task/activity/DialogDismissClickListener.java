/*
 * Dismisses its InviteShareDialog on any click; the dialog sets it on its root view, which fills
 * the window, so a tap outside the share targets closes it.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DialogDismissClickListener implements View.OnClickListener {
    final InviteShareDialog dialog;

    DialogDismissClickListener(InviteShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        this.dialog.dismiss();
    }
}
