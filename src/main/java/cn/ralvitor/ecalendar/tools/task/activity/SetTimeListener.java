/*
 * Applies a task's time range chosen in the reminder picker. A non-repeating task (cycle 0), or a
 * range that starts and ends on the same date, goes straight to AddTaskActivity.setTime. A
 * repeating task with a multi-day range first shows a warning dialog, whose OK button passes this
 * call's values to ResetAndReloadListener.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.ui.base.dialog.CustomDialog;
import cn.ralvitor.ecalendar.ui.timepicker.ReminderSettingListener;

import com.google.gson.Gson;

import im.ecloud.ecalendar.pro.R;

final class SetTimeListener implements ReminderSettingListener {
    final AddTaskActivity activity;

    SetTimeListener(AddTaskActivity addTaskActivity) {
        this.activity = addTaskActivity;
    }

    @Override
    public final void onSettingsChanged(boolean isYearly, int[] startDate, int[] endDate, int[] startTime, int[] endTime) {
        MLog.d("setTime: start" + new Gson().toJson(startDate) + " " + new Gson().toJson(startTime)
                + " end:" + new Gson().toJson(endDate) + " " + new Gson().toJson(endTime));
        // Dates are compared on indexes 0 to 2, so each array needs at least three entries; for a
        // repeating task, start {1, 2, 5} and end {1, 2, 6} differ at index 2 and take the dialog
        // path.
        if (this.activity.task.cycle == 0
                || (startDate[0] == endDate[0] && startDate[1] == endDate[1] && startDate[2] == endDate[2])) {
            // The early return means no dialog is built or shown when the time can be applied
            // directly.
            AddTaskActivity.setTime(this.activity, isYearly, startDate, endDate, startTime, endTime);
            return;
        }
        // A range spanning several days clears the repeat setting, so confirm first
        if (this.activity.commonDialog == null) {
            // The dialog is built on the first call and reused on later calls. OK goes through
            // ResetAndReloadListener with this call's dates, and Cancel only closes the dialog.
            this.activity.commonDialog = new CustomDialog(this.activity.activity);
            this.activity.commonDialog.setTipText(this.activity.context.getResources().getString(R.string.warn));
            String str = this.activity.context.getResources().getString(R.string.overday_will_clear_repeat);
            this.activity.commonDialog.setMessage(str);

            this.activity.commonDialog.setNegativeButton(this.activity.context.getResources().getString(R.string.btn_cancel), null);
        }
        // The positive button is replaced on every call, while the title, message and cancel
        // button are set only when the dialog is first built.
        this.activity.commonDialog.setPositiveButton(this.activity.context.getResources().getString(R.string.btn_ok), new ResetAndReloadListener(this, isYearly, startDate, endDate, startTime, endTime));
        this.activity.commonDialog.show();
    }
}
