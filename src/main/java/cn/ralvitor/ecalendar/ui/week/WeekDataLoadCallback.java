/*
 * Hands loaded days to the week view with the owner's selected day, then looks up the owner's
 * selected year, month and day in that list and reports the match to the date listener; owner
 * state is only read, never changed.
 */
package cn.ralvitor.ecalendar.ui.week;

import cn.ralvitor.ecalendar.OnWeekDataListener;
import cn.ralvitor.ecalendar.bean.CalendarDayBean;

import java.util.ArrayList;

/**
 * Fills the week view and reports the owner's selected date once its data is loaded.
 */
final class WeekDataLoadCallback implements OnWeekDataListener {
    private final WeekFlipController owner;
    private final MyMonthView4Week weekView;

    WeekDataLoadCallback(WeekFlipController owner, MyMonthView4Week weekView) {
        this.owner = owner;
        this.weekView = weekView;
    }

    @Override
    public final void onDataLoaded(ArrayList<CalendarDayBean> dayList, boolean isHistory) {
        weekView.setData(dayList, owner.selectedDay);
        // A selected day of 0 is searched as the 1st of the selected month and year.
        int targetDayOfMonth = owner.selectedDay == 0 ? 1 : owner.selectedDay;
        CalendarDayBean targetDay = null;
        for (CalendarDayBean day : dayList) {
            if (day.day == targetDayOfMonth && day.month == owner.selectedMonth && day.year == owner.selectedYear) {
                targetDay = day;
                break;
            }
        }
        // Nothing is reported when the date is absent from the list or no listener is set.
        if (targetDay != null && owner.dateListener != null) {
            owner.dateListener.onDateSelected(1, 1, targetDay.year, targetDay.month, targetDay.day);
        }
    }
}
