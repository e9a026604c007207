/*
 * A click listener tied to a PullToRefreshFlipHeader; its onClick only passes the view and itself
 * to VdsAgent.onClick, and no other work happens here.
 */
package cn.ralvitor.ecalendar.ui.base.views.pull;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class HeaderClickListener implements View.OnClickListener {
    final PullToRefreshFlipHeader owner;

    HeaderClickListener(PullToRefreshFlipHeader owner) {
        this.owner = owner;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
    }
}
