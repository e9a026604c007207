/*
 * Click listener for the system event detail screen. It only reports the click to GrowingIO's
 * VdsAgent and changes no screen state.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class SystemDetailClickListener implements View.OnClickListener {
        final SystemDetailNewVisionActivity activity;

        SystemDetailClickListener(SystemDetailNewVisionActivity activity) {
            this.activity = activity;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
        }
    }
