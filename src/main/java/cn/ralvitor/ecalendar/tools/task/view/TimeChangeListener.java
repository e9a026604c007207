/*
 * Receives new all-day, date and time values from the picker and applies them to the header's
 * task. When the task repeats and the start and end fall on different days, it first shows a
 * warning dialog whose OK button applies the change through a ResetClickListener. Otherwise it
 * calls TaskDetailHeader.applyTimeChange directly, with false as the last argument.
 */
package cn.ralvitor.ecalendar.tools.task.view;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.ui.base.dialog.CustomDialog;
import cn.ralvitor.ecalendar.ui.timepicker.ReminderSettingListener;

import com.google.gson.Gson;

import im.ecloud.ecalendar.pro.R;

/**
 * 日期/时间区域的变更回调。
 */
final class TimeChangeListener implements ReminderSettingListener {
    final TaskDetailHeader host;

    TimeChangeListener(TaskDetailHeader host) {
        this.host = host;
    }

    @Override
    public final void onSettingsChanged(boolean isAllDay, int[] startDate,
                                        int[] endDate, int[] startTime, int[] endTime) {
        MLog.d("setTime: start" + new Gson().toJson(startDate) + " " + new Gson().toJson(startTime)
                + " end:" + new Gson().toJson(endDate) + " " + new Gson().toJson(endTime));
        // 重复任务的开始与结束不在同一天时，提示将清除重复设置。
        if (host.task.cycle != 0 &&
                (startDate[0] != endDate[0] || startDate[1] != endDate[1]
                        || startDate[2] != endDate[2])) {
            // The dialog is built only once. Later calls reuse the same instance, and OK is given
            // this call's dates and times.
            if (host.noticeDialog == null) {
                host.noticeDialog = new CustomDialog(host.activity);
                host.noticeDialog.setTipText(host.context.getResources().getString(R.string.warn));
                String message = host.context.getResources().getString(R.string.overday_will_clear_repeat);
                host.noticeDialog.setMessage(message);
                // Cancel is given no listener, so choosing it applies none of the new values.
                host.noticeDialog.setNegativeButton(host.context.getResources().getString(R.string.btn_cancel), null);
            }
            host.noticeDialog.setPositiveButton(host.context.getResources().getString(R.string.btn_ok),
                    new ResetClickListener(this, isAllDay, startDate, endDate, startTime, endTime));
            host.noticeDialog.show();
        } else {
            // A non-repeating task, or a start and end on the same day, is applied at once with no
            // confirmation.
            TaskDetailHeader.applyTimeChange(host, isAllDay, startDate, endDate, startTime, endTime, false);
        }
    }
}
