/*
 * Handles edits from the wheel selector. It stores the new start and moves the timeline to that
 * date. The end is stored only while the range is timed and the timeline is hidden, and an all-day
 * choice becomes a fixed one-hour range. Last, it updates the edit-mode button.
 */
package cn.ralvitor.ecalendar.ui.timepicker;

import android.view.View;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.ui.timeline.CalendarUtils;

import java.util.Calendar;

final class TimeChangeListener implements WheelTimeSelectorListener {
    final TimePickerDialog owner;

    TimeChangeListener(TimePickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onTimeChanged(long startTimeStamp, long endTimeStamp, boolean isAllDay) {
        owner.startTime = startTimeStamp;

        Calendar s = Calendar.getInstance();
        s.setTimeInMillis(owner.startTime);
        owner.timelineView.setDate(s);
        if (!owner.allDay) {
            // The tip flag is false only for a range of at least 15 minutes that ends on another
            // day.
            if (owner.timelineView.getView().getVisibility() != View.VISIBLE) {
                if (endTimeStamp - startTimeStamp < 900000L) {// 设置的时间间隔小于15min，自动纠正
                    owner.endTime = endTimeStamp;
                    MLog.d("开始时间和结束时间的间隔小于15min，准备自动纠正");
                    owner.timelineView.showTip(true, "");
                } else {
                    owner.endTime = endTimeStamp;
                    Calendar e = Calendar.getInstance();
                    e.setTimeInMillis(owner.endTime);
                    if (!CalendarUtils.isSameDay(s, e)) {
                        owner.timelineView.showTip(false, "");
                    } else {
                        owner.timelineView.showTip(true, "");
                    }
                }
                MLog.e("Normal: startTimeStamp: " + owner.startTime + " endTimeStamp: " + owner.endTime);
            }
        }
        if (isAllDay) {
            // All-day switches to 10:00 of the start day with a one-hour range
            Calendar dayCal = Calendar.getInstance();
            dayCal.setTimeInMillis(owner.startTime);
            int[] date = {dayCal.get(Calendar.YEAR), dayCal.get(Calendar.MONTH) + 1, dayCal.get(Calendar.DAY_OF_MONTH)};
            // The month goes through +1 and -1 and comes back unchanged, while seconds and
            // milliseconds of the old start are kept. For example, 15:37:20 becomes 10:00:20, with
            // the end at 11:00:20.
            dayCal.set(date[0], date[1] - 1, date[2], 10, 0);
            owner.startTime = dayCal.getTimeInMillis();
            owner.endTime = owner.startTime + 3600000L;
            owner.allDay = true;
            owner.showAdvancedView();
        }

        Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(owner.endTime);
        // s still holds the start from before any all-day change, but once allDay is set the
        // button is disabled whatever the day check says.
        boolean isSameDay = CalendarUtils.isSameDay(s, endCal);
        owner.editModeText.setEnabled(!owner.allDay && isSameDay);
    }

}
