/*
 * Handles the result of leaving a task from its detail screen. onStart shows the progress dialog.
 * Success removes the task's local event and attached notes, cancels its alarm, posts an empty
 * notice, shows a toast and closes the screen. Failure dismisses the dialog and shows a toast
 * chosen by the kind of data received.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.social.ResultCallback;

import im.ecloud.ecalendar.pro.R;

final class TaskExitCallback implements ResultCallback {
        final TaskDetailNewVisionActivity activity;

        TaskExitCallback(TaskDetailNewVisionActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart() {
            activity.progressDialog.show();
        }

        @Override
        public void onSuccess(Object data) {
            CalendarDatabase.getInstance(activity.mActivity);
            // The local event is removed by its local id, while the attached notes are removed by
            // the server id.
            CalendarDatabase.deleteCalendarEventById(activity.taskBean.id);
            CalendarDatabase.deleteTaskAttachNote(activity.taskBean.serverId);
            ReminderManager.getInstance(activity.mContext).cancelAlarm(activity.mContext, activity.taskBean.id, false);
            ReminderManager.getInstance(activity.mActivity).postNotice(activity.taskBean.id, "");
            CalendarUtils.showToast(activity.mContext, R.string.exit_success);
            activity.mActivity.finish();
            // finish does not destroy the activity at once, so the dialog can still be dismissed
            // after it.
            activity.progressDialog.dismiss();
        }

        @Override
        public void onFailure(Object data) {
            activity.progressDialog.dismiss();
            // A RespStatusResultBean selects exit_failed. Anything else, null included, selects
            // netException.
            if (data instanceof RespStatusResultBean) {
                CalendarUtils.showToast(activity.mContext, R.string.exit_failed);
            } else {
                CalendarUtils.showToast(activity.mContext, R.string.netException);
            }
        }
    }
