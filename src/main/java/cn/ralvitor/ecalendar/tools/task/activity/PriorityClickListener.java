/*
 * Applies a priority chosen by tapping in AddTaskActivity: logs a priority stats event, stores the
 * value on the activity and refreshes the priority views.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import cn.ralvitor.ecalendar.manager.CreateStats;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class PriorityClickListener implements View.OnClickListener {
    final AddTaskActivity activity;
    final int priority;

    PriorityClickListener(AddTaskActivity activity, int priority) {
        this.activity = activity;
        this.priority = priority;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // A priority of 1 logs clickToHigh, 2 logs clickToLow, and any other value, such as 0,
        // logs clickToNormal.
        String resultStR = "clickToNormal";
        if (this.priority == 1) {
            resultStR = "clickToHigh";
        } else if (this.priority == 2) {
            resultStR = "clickToLow";
        }
        CreateStats.logEvent("priority", resultStR);
        this.activity.priority = this.priority;
        AddTaskActivity.refreshPriorityViews(this.activity);
    }
}
