/*
 * Reports the click to VdsAgent and then dismisses the owning CycleChooseDialog, which sets this
 * listener on its root view.
 */
package cn.ralvitor.ecalendar.ui.timepicker;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class CancelClickListener implements View.OnClickListener {
    final CycleChooseDialog owner;

    CancelClickListener(CycleChooseDialog d) {
        owner = d;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        owner.dismiss();
    }
}
