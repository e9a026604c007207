/*
 * Closes QQTokenActivity when the attached view is tapped, first passing the click to the VdsAgent
 * hook so the instrumentation records it before the activity finishes.
 */
package cn.ralvitor.ecalendar.sync.account.wnl.login;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class FinishClickListener implements View.OnClickListener {
    final QQTokenActivity activity;

    FinishClickListener(QQTokenActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        this.activity.finish();
    }
}
