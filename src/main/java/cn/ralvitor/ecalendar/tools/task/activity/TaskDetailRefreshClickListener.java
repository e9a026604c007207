/*
 * Click listener on the task detail screen that records the click with GrowingIO's VdsAgent. It
 * then passes the activity to the static deleteTask.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class TaskDetailRefreshClickListener implements View.OnClickListener {
        final TaskDetailNewVisionActivity activity;

        TaskDetailRefreshClickListener(TaskDetailNewVisionActivity activity) {
            this.activity = activity;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Does the same as the sync listener: both call deleteTask.
            TaskDetailNewVisionActivity.deleteTask(activity);
        }
    }
