/*
 * Handles a tap on the no-repeat row. While its tag is false, it sets the tag and calls
 * updateSelection(0), which ticks the row, unticks every other row and hides the deadline row.
 */
package cn.ralvitor.ecalendar.ui.timepicker;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

final class NoCycleClickListener implements View.OnClickListener {
    final CycleChooseDialog owner;

    NoCycleClickListener(CycleChooseDialog d) {
        owner = d;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The tag is true while no-repeat is selected, so tapping it again does nothing.
        if (!(Boolean) owner.noCycleStatus.getTag()) {
            owner.noCycleStatus.setBackgroundDrawable(owner.context.getResources().getDrawable(R.drawable.tick_off));
            owner.noCycleStatus.setTag(Boolean.valueOf(true));
            owner.updateSelection(0);
        }
    }
}
