/*
 * Reacts to the stages of loading the remark list in the task detail activity. onStart and onRetry
 * set atPos to the total remark count and refresh the adapter. onCancel resets atPos to 0 and
 * deletes the locally stored attachment notes for the task's server id. Status 2001 in a result or
 * a failure shows a task-may-be-deleted toast and leaves the task.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.bean.gson.RemarkListDateSource;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.social.CallbackListener;

import im.ecloud.ecalendar.pro.R;

final class RemarkListCallback implements CallbackListener {
    final TaskDetailNewVisionActivity activity;

    RemarkListCallback(TaskDetailNewVisionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        activity.atPos = activity.remarkList.data.total;
        activity.remarkList.isCache = false;
        activity.remarkAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onSuccess(Object result) {
        // On a RemarkListDateSource only status 2001 is acted on. A result of any other type shows
        // a network error toast.
        if (result instanceof RemarkListDateSource) {
            RemarkListDateSource data = (RemarkListDateSource) result;
            if (data.status == 2001) {
                CalendarUtils.showToast(activity.mContext, R.string.task_may_be_del);
                TaskDetailNewVisionActivity.exitTask(activity);
            }
        } else {
            CalendarUtils.showToast(activity.mContext, R.string.netException);
        }
    }

    @Override
    public final void onCancel() {
        activity.atPos = 0;
        activity.remarkList.isCache = false;
        activity.remarkAdapter.notifyDataSetChanged();
        CalendarDatabase.getInstance(activity.mContext);
        CalendarDatabase.deleteTaskAttachNote(activity.taskBean.serverId);
    }

    @Override
    public final void onFinish() {
        activity.remarkAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onRetry() {
        activity.atPos = activity.remarkList.data.total;
        activity.remarkAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onFailure(Object result) {
        if (result instanceof RespStatusResultBean) {
            RespStatusResultBean data = (RespStatusResultBean) result;
            if (data.status == 2001) {
                CalendarUtils.showToast(activity.mContext, R.string.task_may_be_del);
                TaskDetailNewVisionActivity.exitTask(activity);
            } else {
                // Any other status bean gets a generic unknown-error toast. A failure that is not
                // a status bean gets the network toast.
                CalendarUtils.showToast(activity.mContext, R.string.unkown_error);
            }
        } else {
            CalendarUtils.showToast(activity.mContext, R.string.netException);
        }
    }
}
