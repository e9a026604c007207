/*
 * Click listener that records the click with GrowingIO's VdsAgent and then calls
 * refreshStatus(false) on the task detail screen, the counterpart of the edit listener's true.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class TaskDetailShareClickListener implements View.OnClickListener {
        final TaskDetailNewVisionActivity activity;

        TaskDetailShareClickListener(TaskDetailNewVisionActivity activity) {
            this.activity = activity;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            activity.refreshStatus(false);
        }
    }
