/*
 * Handles a tap on a row's status area in the five-row list and reports it to VdsAgent.
 */
package cn.ralvitor.ecalendar.ui.timepicker;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class CycleItemClickListener implements View.OnClickListener {
    final CycleItemHolder holder;
    final CycleChooseDialog owner;
    /**
     * The row's type, 1 to 5, passed to updateSelection.
     */
    final int position;

    CycleItemClickListener(CycleChooseDialog dialog, CycleItemHolder cycleitemholder, int i) {
        owner = dialog;
        holder = cycleitemholder;
        position = i;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Acts only while the row's tag is false, so tapping the ticked row does nothing.
        if (!(Boolean) holder.statusView.getTag()) {
            owner.updateSelection(position);
        }
    }
}
