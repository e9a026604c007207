/*
 * A click listener for the pull-to-refresh flip header; onClick only forwards the click to
 * VdsAgent.onClick and does nothing with the stored owner reference.
 */
package cn.ralvitor.ecalendar.ui.base.views.pull;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class FooterClickListener implements View.OnClickListener {
    final PullToRefreshFlipHeader owner;

    FooterClickListener(PullToRefreshFlipHeader parent) {
        owner = parent;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
    }
}
