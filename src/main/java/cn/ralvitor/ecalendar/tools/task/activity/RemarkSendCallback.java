/*
 * Receives the outcome of sending a remark from the task detail screen. On success it shows a
 * toast, hides the progress bar and error icon on the list row tagged with the remark's unique
 * tag, and raises atPos. On failure it posts RemarkSendResultRunnable to the UI thread to show the
 * error state.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.bean.gson.RemarkFullBean;
import cn.ralvitor.ecalendar.bean.gson.SendRemarkRespBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.social.RemarkSendListener;

import im.ecloud.ecalendar.pro.R;

final class RemarkSendCallback implements RemarkSendListener {
    final TaskDetailNewVisionActivity activity;

    RemarkSendCallback(TaskDetailNewVisionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRemarkSent(RemarkFullBean remark) {
        CalendarUtils.showToast(activity.mContext, R.string.send_remark_suc);
        try {
            // The tagged row may not be found, so a null view is skipped, and any exception during
            // the update is ignored.
            RelativeLayout rl = (RelativeLayout) activity.bottomListView.findViewWithTag(remark.getUniTag());
            if (rl != null) {
                ProgressBar pb = (ProgressBar) rl.findViewById(R.id.pb_sending);
                ImageView errorIcon = (ImageView) rl.findViewById(R.id.iv_error);
                errorIcon.setVisibility(View.GONE);
                pb.setVisibility(View.GONE);
            }
            activity.remarkList.isCache = false;
            // An atPos of -1 jumps to 1, and any other value goes up by one, so 0 becomes 1 and 4
            // becomes 5.
            if (activity.atPos == -1) {
                activity.atPos = 1;
            } else {
                activity.atPos++;
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onRemarkFailed(SendRemarkRespBean resp, RemarkFullBean remark) {
        activity.mActivity.runOnUiThread(new RemarkSendResultRunnable(this, resp, remark));
    }
}
