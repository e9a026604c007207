/*
 * Click handler that passes the click to VdsAgent and hides the main activity's content layout
 * with GONE, so the layout takes no space until it is shown again.
 */
package cn.ralvitor.ecalendar;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class HideViewOnClickListener implements View.OnClickListener {
    final TimeMasterActivity activity;

    HideViewOnClickListener(TimeMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        activity.contentLayout.setVisibility(View.GONE);
    }
}
