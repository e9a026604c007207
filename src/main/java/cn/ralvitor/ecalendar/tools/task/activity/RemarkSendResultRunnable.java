/*
 * Runs on the UI thread after a remark failed to send. It first picks a toast from the response,
 * then puts the remark's list row into its error state and makes the error icon resend the remark.
 * A null response shows the network toast. Status 2001 also leaves the task screen, and any other
 * status shows a plain send-failure toast.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.bean.gson.RemarkFullBean;
import cn.ralvitor.ecalendar.bean.gson.SendRemarkRespBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.pro.R;

final class RemarkSendResultRunnable implements Runnable {
    final RemarkSendCallback owner;
    final SendRemarkRespBean response;
    final RemarkFullBean remark;

    RemarkSendResultRunnable(RemarkSendCallback owner, SendRemarkRespBean resp, RemarkFullBean remark) {
        this.owner = owner;
        this.response = resp;
        this.remark = remark;
    }

    @Override
    public final void run() {
        if (response != null) {
            if (response.status == 2001) {
                CalendarUtils.showToast(owner.activity.mContext, R.string.task_may_be_del);
                TaskDetailNewVisionActivity.exitTask(owner.activity);
            } else {
                CalendarUtils.showToast(owner.activity.mContext, R.string.send_remark_fail);
            }
        } else {
            CalendarUtils.showToast(owner.activity.mContext, R.string.netException);
        }
        // If the row is not found, the lookups throw and the failure is only logged. The toast
        // still shows, but no resend click is set up.
        try {
            RelativeLayout rl = (RelativeLayout) owner.activity.bottomListView.findViewWithTag(remark.getUniTag());
            ProgressBar pb = (ProgressBar) rl.findViewById(R.id.pb_sending);
            ImageView errorIcon = (ImageView) rl.findViewById(R.id.iv_error);
            errorIcon.setVisibility(View.VISIBLE);
            pb.setVisibility(View.GONE);
            // The click listener keeps this runnable so it can read the remark and reach the
            // activity when resending.
            errorIcon.setOnClickListener(new RemarkResendClickListener(this, errorIcon, pb));
        } catch (Exception e) {
            MLog.e("reset fail" + e.getMessage());
        }
    }
}
