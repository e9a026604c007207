package cn.ralvitor.ecalendar.tools.todo;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.datetimepicker.time.OnValuesChangedListener;

import java.util.Calendar;

final class DateSetListener implements OnValuesChangedListener {
    final TodoEditFragment fragment;

    DateSetListener(TodoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onValuesChanged(boolean isSolar, int year, int month, int date, int hour,
            int minute, boolean yearShown) {
        this.fragment.lunarFlag = (isSolar ? 1 : 0);
        this.fragment.year = year;
        this.fragment.month = month;
        this.fragment.date = date;
        this.fragment.hour = hour;
        this.fragment.minute = minute;
        // Any nonzero isRing reads as reminder on, so picking a date switches the reminder on.
        this.fragment.todo.isRing = 2;
        this.fragment.todo.startYear = year;
        this.fragment.todo.startMonth = month;
        this.fragment.todo.startDate = date;
        this.fragment.todo.startHour = hour;
        this.fragment.todo.startMinute = minute;
        this.fragment.todo.endYear = year;
        this.fragment.todo.endMonth = month;
        this.fragment.todo.endDate = date;
        this.fragment.todo.endHour = hour;
        this.fragment.todo.endMinute = minute;
        this.fragment.todo.isNormal = this.fragment.lunarFlag;
        Calendar localCalendar = Calendar.getInstance();
        if (this.fragment.lunarFlag == 0) {
            long[] solarDate = new CnNongLiManager().nongliToGongli(year, month, date, false);
            // The code reads the returned array as year, 1-based month and day. Calendar months
            // are 0-based, so month 3 becomes index 2.
            localCalendar.set((int) solarDate[0], (int) solarDate[1] - 1, (int) solarDate[2], hour, minute);
        } else {
            localCalendar.set(year, month - 1, date, hour, minute);
        }
        this.fragment.todo.time = localCalendar.getTimeInMillis();
        this.fragment.handler.sendEmptyMessage(2);
    }
}
