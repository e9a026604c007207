/*
 * When a failed remark's error icon is clicked, sends the remark again and swaps the error icon
 * for the progress bar while the new attempt runs. The activity is reached through the chain of
 * owners back to TaskDetailNewVisionActivity.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class RemarkResendClickListener implements View.OnClickListener {
    final RemarkSendResultRunnable owner;
    final ImageView errorIcon;
    final ProgressBar progressBar;

    RemarkResendClickListener(RemarkSendResultRunnable owner, ImageView errorIcon, ProgressBar progressBar) {
        this.owner = owner;
        this.errorIcon = errorIcon;
        this.progressBar = progressBar;
    }

    @Override
    @Instrumented
    public final void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The remark is resent to the task's server id, with the uid returned by
        // getCreatorUidOrDefault.
        owner.owner.activity.remarkManager.sendRemark(owner.owner.activity.taskBean.serverId, owner.remark, owner.owner.activity.taskBean.getCreatorUidOrDefault(owner.owner.activity.mContext));
        errorIcon.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }
}
