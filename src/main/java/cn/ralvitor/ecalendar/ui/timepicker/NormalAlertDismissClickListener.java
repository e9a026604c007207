/*
 * Dismisses the owning alert dialog on click; the dialog attaches it to its root view, so such a
 * tap closes it without reporting any choice.
 */
package cn.ralvitor.ecalendar.ui.timepicker;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class NormalAlertDismissClickListener implements View.OnClickListener {
    final NormalAlertTypeDialog owner;

    NormalAlertDismissClickListener(NormalAlertTypeDialog owner) {
        this.owner = owner;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        owner.dismiss();
    }
}
