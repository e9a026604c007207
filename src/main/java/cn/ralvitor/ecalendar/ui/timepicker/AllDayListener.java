/*
 * Receives edits from the all-day picker and writes the new range and all-day flag into the
 * dialog's shared fields. It then decides whether the edit-mode button may be used.
 */
package cn.ralvitor.ecalendar.ui.timepicker;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.ui.timeline.CalendarUtils;

import java.util.Calendar;

final class AllDayListener implements OnTimeChangedListener {
    final TimePickerDialog owner;

    AllDayListener(TimePickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onTimeChanged(long startTimeStamp, long endTimeStamp, boolean isAllDay) {
        owner.startTime = startTimeStamp;
        owner.endTime = endTimeStamp;
        MLog.e("AllDay: startTimeStamp: " + owner.startTime + " endTimeStamp: " + owner.endTime);


        owner.allDay = isAllDay;
        if (!isAllDay) {// 切换成时间选择界面(Advanced-->Normal)
            owner.animateTimeView();
        }

        Calendar startCal = Calendar.getInstance();
        startCal.setTimeInMillis(owner.startTime);
        Calendar endCal = Calendar.getInstance();
        endCal.setTimeInMillis(owner.endTime);
        // The edit-mode button is enabled only for a timed range whose start and end fall on the
        // same calendar day, for example 9:00 to 10:00 of one day.
        boolean isSameDay = CalendarUtils.isSameDay(startCal, endCal);
        owner.editModeText.setEnabled(!owner.allDay && isSameDay);
    }
}
