package cn.ralvitor.ecalendar.ui.base.dialog;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Click listener that only closes the RingStateTask it was built with.
 */
final class ForwardClickListener implements View.OnClickListener {
    final RingStateTask target;

    ForwardClickListener(RingStateTask target) {
        this.target = target;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        target.dismiss();
    }
}
