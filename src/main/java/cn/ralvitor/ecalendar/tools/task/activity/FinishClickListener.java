/*
 * Closes the remark detail activity when the attached view is clicked, after reporting the click
 * to the GrowingIO analytics agent.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class FinishClickListener implements View.OnClickListener {
    final TaskRemarkDetailActivity activity;

    FinishClickListener(TaskRemarkDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        activity.finish();
    }
}
