/*
 * Takes a multi-value reminder pick and passes it to remindTimes, commonData.setAdvances,
 * refreshRemindTime and the dialog's own selected values; the single-value overload does nothing.
 */
package cn.ralvitor.ecalendar.settings;

import cn.ralvitor.ecalendar.ui.timepicker.AlertSelectListener;

final class RemindTimeCallback implements AlertSelectListener {
    final RemindSettingActivity activity;

    RemindTimeCallback(RemindSettingActivity remindSettingActivity) {
        this.activity = remindSettingActivity;
    }

    @Override
    public final void onSelected(long[] times, String label) {
        this.activity.remindTimes = times;
        this.activity.commonData.setAdvances(times);
        RemindSettingActivity.refreshRemindTime(this.activity, times);
        this.activity.remindDialog.setSelectedValues(times);
    }

    @Override
    public final void onSelected(long time, String label) {
    }
}
