/*
 * Click listener for the system task setting screen that reports the click to GrowingIO's VdsAgent
 * and then finishes the activity. The tracking call comes first, so the click is recorded before
 * closing.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class SystemTaskSettingClickListener implements View.OnClickListener {
        final SystemTaskSettingActivity activity;

        SystemTaskSettingClickListener(SystemTaskSettingActivity activity) {
            this.activity = activity;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            activity.finish();
        }
    }
