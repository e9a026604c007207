/*
 * Handles a tap on the create hint popup. It passes the click to VdsAgent, opens task creation on
 * the activity, then dismisses the popup, which also runs the popup's dismiss listener.
 */
package cn.ralvitor.ecalendar;

import android.view.View;

import cn.ralvitor.ecalendar.ui.base.dialog.RingStateTask;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class TipButtonClickListener implements View.OnClickListener {
    final TimeMasterActivity activity;
    final RingStateTask tipPopup;

    TipButtonClickListener(TimeMasterActivity activity, RingStateTask tipPopup) {
        this.activity = activity;
        this.tipPopup = tipPopup;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        activity.openAddTask();
        // Dismissing after openAddTask keeps the popup out of the way once the new screen starts.
        tipPopup.dismiss();
    }
}
