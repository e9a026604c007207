/*
 * Handles a tap on a row's status area in the two-row list, built when repeatMode is not 1.
 */
package cn.ralvitor.ecalendar.ui.timepicker;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class CycleItemTapListener implements android.view.View.OnClickListener {
    final CycleItemHolder holder;
    final CycleChooseDialog owner;
    final int position;

    CycleItemTapListener(CycleChooseDialog dialog, CycleItemHolder cycleitemholder, int i) {
        owner = dialog;
        holder = cycleitemholder;
        position = i;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Acts only while the row's tag is false; then it selects the row's type, 1 or 2.
        if (!(Boolean) holder.statusView.getTag()) {
            owner.updateSelection(position);
        }
    }
}
