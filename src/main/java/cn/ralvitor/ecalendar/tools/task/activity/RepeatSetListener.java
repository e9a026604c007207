package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.common.DateRepeatUtils;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.DetailStats;
import cn.ralvitor.ecalendar.ui.timepicker.CycleResultCallback;

import im.ecloud.ecalendar.pro.R;

import java.util.Calendar;

/**
 * Applies the chosen repeat to the task. ai holds the stop date as year, 1-based month and day.
 */
final class RepeatSetListener implements CycleResultCallback {
    final AddTaskActivity activity;

    RepeatSetListener(AddTaskActivity addtaskactivity) {
        activity = addtaskactivity;
    }

    @Override
    public void onCycleChosen(int i, int j, boolean flag, int ai[]) {
        // The repeat type is stored before the stop date is checked, and put back when the stop
        // date is rejected below.
        int oldCycle = activity.task.cycle;
        int oldWeek = activity.task.cycleWeek;
        TaskHelper.setRepeatType(activity.task, i, j);
        if (activity.task.cycle == 0)
            DetailStats.logEvent("repeat", "confirmNo");
        if (flag) {
            // Zero in both stop fields means the repeat has no end.
            activity.task.stopDate = 0L;
            activity.task.lastHappenDate = 0L;
            DetailStats.logEvent("repeat", "confirmForever");
        } else {
            Calendar calendar = Calendar.getInstance();
            // Calendar months are 0-based, hence ai[1] - 1.
            calendar.set(ai[0], ai[1] - 1, ai[2], 0, 0, 0);
            long l = calendar.getTimeInMillis();
            Calendar calendar1 = Calendar.getInstance();
            calendar1.clear();
            calendar1.set(activity.task.startYear, activity.task.startMonth - 1, activity.task.startDate, 0, 0, 0);
            // a lunar date is converted to the solar calendar first
            if (activity.task.isNormal == 0) {
                long al[] = activity.lunarManager.nongliToGongli(ai[0], ai[1] - 1, ai[2], false);
                calendar.clear();
                calendar.set((int) al[0], (int) al[1] - 1, (int) al[2], 0, 0, 0);
                l = calendar.getTimeInMillis();
            }
            // A stop date before the task's start day is refused with a toast, leaving the repeat
            // type, the stop fields and the repeat text as they were.
            if (l < calendar1.getTimeInMillis()) {
                activity.task.cycle = oldCycle;
                activity.task.cycleWeek = oldWeek;
                CalendarUtils.showToast(activity.context, R.string.stop_repeat_time_error);
                return;
            }
            activity.task.stopDate = l;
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
