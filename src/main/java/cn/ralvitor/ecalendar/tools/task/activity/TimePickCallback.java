/*
 * Bridges the time picker to the system event detail screen. The screen is flagged as edited
 * first, and the picked values reach applyPickedTime unchanged.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.ui.timepicker.ReminderSettingListener;

import com.google.gson.Gson;

final class TimePickCallback implements ReminderSettingListener {
        final SystemDetailNewVisionActivity activity;

        TimePickCallback(SystemDetailNewVisionActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSettingsChanged(boolean isAllDay, int[] startDate, int[] endDate, int[] startTime, int[] endTime) {
            // Marks the screen changed, then passes the date and time arrays to applyPickedTime as given.
            activity.dataChanged = true;
            // Gson renders each int array as JSON, such as [9,30] for a time, and is used here
            // only to build the log line.
            MLog.d("setTime: start" + new Gson().toJson(startDate) + " " + new Gson().toJson(startTime) + " end:" + new Gson().toJson(endDate) + " " + new Gson().toJson(endTime));
            SystemDetailNewVisionActivity.applyPickedTime(activity, isAllDay, startDate, endDate, startTime, endTime);
        }
    }
