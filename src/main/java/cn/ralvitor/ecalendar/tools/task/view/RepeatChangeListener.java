/*
 * Applies a repeat choice from the cycle picker to the header's task. It stores the new repeat
 * type, then either clears the stop date for a forever repeat or converts and checks the picked
 * stop date against the task's start date. A stop date earlier than the start rolls the type back.
 * Otherwise the display is refreshed and, when the task is editable and has a title, stop_date and
 * possibly an empty completeDateArr are queued in host.modifiedFields before repeat_type is
 * submitted.
 */
package cn.ralvitor.ecalendar.tools.task.view;

import cn.ralvitor.ecalendar.common.DateRepeatUtils;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.DetailStats;
import cn.ralvitor.ecalendar.tools.task.activity.TaskHelper;
import cn.ralvitor.ecalendar.ui.timepicker.CycleResultCallback;

import im.ecloud.ecalendar.pro.R;

import java.util.Calendar;

import org.json.JSONArray;

/**
 * 更改重复时的回调。
 */
final class RepeatChangeListener implements CycleResultCallback {
    final TaskDetailHeader host;

    RepeatChangeListener(TaskDetailHeader host) {
        this.host = host;
    }

    @Override
    public final void onCycleChosen(int cycleType, int cycleWeek, boolean forever, int[] date) {
        host.dirty = true;
        int oldType = host.task.cycle;
        int oldWeek = host.task.cycleWeek;
        TaskHelper.setRepeatType(host.task, cycleType, cycleWeek);

        // A change to either cycle or cycleWeek counts, and only then are completeDates cleared
        // and an empty completeDateArr queued.
        boolean repeatChanged = false;
        if (oldType != host.task.cycle || oldWeek != host.task.cycleWeek) {
            repeatChanged = true;
        }
        if (host.task.cycle == 0) {
            DetailStats.logEvent("repeat", "confirmNo");
        }
        if (forever) {
            if (repeatChanged) {
                host.task.completeDates.clear();
            }
            host.task.stopDate = 0;
            host.task.lastHappenDate = 0;
            DetailStats.logEvent("repeat", "confirmForever");
        } else {
            Calendar postStopCal = Calendar.getInstance();
            // date holds a 1-based month at index 1, while Calendar months are 0-based, so month 3
            // becomes Calendar index 2.
            postStopCal.set(date[0], date[1] - 1, date[2], 0, 0, 0);
            long postStopDate = postStopCal.getTimeInMillis();

            Calendar startCal = Calendar.getInstance();
            startCal.clear();
            startCal.set(host.task.startYear, host.task.startMonth - 1,
                    host.task.startDate, 0, 0, 0);

            // When isNormal is 0, the picked date is passed through
            // host.lunarManager.nongliToGongli, and the returned year, month and day replace it
            // before the comparison.
            if (host.task.isNormal == 0) {
                long[] gLDate = host.lunarManager.nongliToGongli(date[0], date[1] - 1, date[2], false);
                postStopCal.clear();
                postStopCal.set((int) gLDate[0], (int) gLDate[1] - 1, (int) gLDate[2], 0, 0, 0);
                postStopDate = postStopCal.getTimeInMillis();
            }
            // A stop date before the start restores the previous cycle and cycleWeek and returns
            // without touching stopDate, completeDates, the display or the server.
            if (postStopDate < startCal.getTimeInMillis()) {
                host.task.cycle = oldType;
                host.task.cycleWeek = oldWeek;
                CalendarUtils.showToast(host.context, R.string.stop_repeat_time_error);
                return;
            }
            if (repeatChanged) {
                host.task.completeDates.clear();
            }
            host.task.stopDate = postStopDate;
            try {
                // lastHappenDate is the next remind time computed for the updated task; any
                // exception falls back to 0.
                host.task.lastHappenDate = DateRepeatUtils.calcNextRemindTime(host.task);
            } catch (Exception e) {
                host.task.lastHappenDate = 0;
            }
            DetailStats.logEvent("repeat", "confirmDate");
        }
        host.refreshDisplay();
        if (host.task.canEdit(host.context)
                && TaskHelper.ensureTaskTitle(host.context, host.task)) {
            if (repeatChanged) {
                JSONArray emptyArray = new JSONArray();
                host.modifiedFields.put("completeDateArr", "" + emptyArray.toString());
            }
            host.modifiedFields.put("stop_date", "" + host.task.stopDate);
            host.submitField("repeat_type", TaskHelper.getFieldValueJson("repeat_type", host.task));
        }
    }
}
