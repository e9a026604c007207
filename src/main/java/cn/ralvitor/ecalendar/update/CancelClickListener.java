/*
 * Click listener that UpdateHandler gives to the update dialog's negative button; it only reports
 * the click to the GrowingIO agent, because the dialog dismisses itself after any button listener
 * runs.
 */
package cn.ralvitor.ecalendar.update;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class CancelClickListener implements android.view.View.OnClickListener {

    final UpdateHandler handler;
    CancelClickListener(UpdateHandler updateHandler) {
        handler = updateHandler;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
    }
}
