/*
 * Click listener on the task detail screen that only reports the click to GrowingIO's VdsAgent and
 * changes nothing on the screen.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class TaskDetailCommentClickListener implements View.OnClickListener {
        final TaskDetailNewVisionActivity activity;

        TaskDetailCommentClickListener(TaskDetailNewVisionActivity activity) {
            this.activity = activity;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);

        }
    }
