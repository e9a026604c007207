/*
 * Click handler that reports the click to the GrowingIO agent and then dismisses the members
 * screen's SMS dialog, with no other effect.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class DismissClickListener implements View.OnClickListener {
    final MembersActivity activity;

    DismissClickListener(MembersActivity membersActivity) {
        this.activity = membersActivity;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        this.activity.smsDialog.dismiss();
    }
}
