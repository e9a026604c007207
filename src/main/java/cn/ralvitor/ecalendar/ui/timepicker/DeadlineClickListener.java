/*
 * Flips from the row list to the deadline page when the deadline row is tapped, after reporting
 * the click to VdsAgent.
 */
package cn.ralvitor.ecalendar.ui.timepicker;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

final class DeadlineClickListener implements View.OnClickListener {
    final CycleChooseDialog owner;

    DeadlineClickListener(CycleChooseDialog d) {
        owner = d;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Uses the animations opposite to those of DeadlineChangeListener, which flips back.
        owner.flipper.setInAnimation(owner.context, R.anim.push_right_in);
        owner.flipper.setOutAnimation(owner.context, R.anim.push_left_out);
        owner.flipper.showNext();
    }
}
