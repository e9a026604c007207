/*
 * Reports the click to VdsAgent, then dismisses the owning CycleChooseDialog; the dialog assigns
 * it to its root view in the constructor.
 */
package cn.ralvitor.ecalendar.ui.timepicker;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class CloseClickListener implements View.OnClickListener {
    final CycleChooseDialog owner;

    CloseClickListener(CycleChooseDialog d) {
        owner = d;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        owner.dismiss();
    }
}
