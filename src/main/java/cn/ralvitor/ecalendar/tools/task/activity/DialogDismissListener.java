/*
 * Cancel button of the permission dialog built by ContactHandler. It reports the click to VdsAgent
 * and then closes the dialog kept in the activity.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DialogDismissListener implements View.OnClickListener {
    final ContactHandler handler;

    DialogDismissListener(ContactHandler handler) {
        this.handler = handler;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        handler.activity.customDialog.dismiss();
    }
}
