/*
 * Click listener that records the click with GrowingIO's VdsAgent and then calls
 * refreshStatus(true) on the task detail screen. The share listener makes the same call with
 * false.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class TaskDetailEditClickListener implements View.OnClickListener {
        final TaskDetailNewVisionActivity activity;

        TaskDetailEditClickListener(TaskDetailNewVisionActivity activity) {
            this.activity = activity;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            activity.refreshStatus(true);
        }
    }
