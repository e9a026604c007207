package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.common.DateRepeatUtils;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.DetailStats;
import cn.ralvitor.ecalendar.ui.timepicker.CycleResultCallback;

import im.ecloud.ecalendar.pro.R;

import java.util.Calendar;

/**
 * Applies the chosen repeat to the task. date holds the stop date as year, 1-based month and day.
 */
final class RepeatSetListener implements CycleResultCallback {
    final AddTaskActivity activity;

    RepeatSetListener(AddTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCycleChosen(int cycleType, int cycleValue, boolean foreverDeadline, int date[]) {
        // The repeat type is stored before the stop date is checked, and put back when the stop
        // date is rejected below.
        int oldCycle = activity.task.cycle;
        int oldWeek = activity.task.cycleWeek;
        TaskHelper.setRepeatType(activity.task, cycleType, cycleValue);
        if (activity.task.cycle == 0)
            DetailStats.logEvent("repeat", "confirmNo");
        if (foreverDeadline) {
            // Zero in both stop fields means the repeat has no end.
            activity.task.stopDate = 0L;
            activity.task.lastHappenDate = 0L;
            DetailStats.logEvent("repeat", "confirmForever");
        } else {
            Calendar calendar = Calendar.getInstance();
            // Calendar months are 0-based, hence date[1] - 1.
            calendar.set(date[0], date[1] - 1, date[2], 0, 0, 0);
            long stopTime = calendar.getTimeInMillis();
            Calendar startDay = Calendar.getInstance();
            startDay.clear();
            startDay.set(activity.task.startYear, activity.task.startMonth - 1, activity.task.startDate, 0, 0, 0);
            // a lunar date is converted to the solar calendar first
            if (activity.task.isNormal == 0) {
                long solar[] = activity.lunarManager.nongliToGongli(date[0], date[1] - 1, date[2], false);
                calendar.clear();
                calendar.set((int) solar[0], (int) solar[1] - 1, (int) solar[2], 0, 0, 0);
                stopTime = calendar.getTimeInMillis();
            }
            // A stop date before the task's start day is refused with a toast, leaving the repeat
            // type, the stop fields and the repeat text as they were.
            if (stopTime < startDay.getTimeInMillis()) {
                activity.task.cycle = oldCycle;
                activity.task.cycleWeek = oldWeek;
                CalendarUtils.showToast(activity.context, R.string.stop_repeat_time_error);
                return;
            }
            activity.task.stopDate = stopTime;
            try {
                activity.task.lastHappenDate = DateRepeatUtils.calcNextRemindTime(activity.task);
            } catch (Exception exception) {
                // If the next remind time cannot be computed, lastHappenDate falls back to 0.
                activity.task.lastHappenDate = 0L;
            }
            DetailStats.logEvent("repeat", "confirmDate");
        }
        activity.refreshRepeatText();
    }
}
