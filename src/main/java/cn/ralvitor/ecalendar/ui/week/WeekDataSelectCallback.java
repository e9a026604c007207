/*
 * Selects a requested date once its week loads: the days go to the week view with the requested
 * day, and if that date is in the list, the owner's month and day are updated and the date is
 * reported to the listener.
 */
package cn.ralvitor.ecalendar.ui.week;

import cn.ralvitor.ecalendar.OnWeekDataListener;
import cn.ralvitor.ecalendar.bean.CalendarDayBean;

import java.util.ArrayList;

/**
 * Fills the week view and selects the given date once its data is loaded.
 */
final class WeekDataSelectCallback implements OnWeekDataListener {
    private final WeekFlipController owner;
    private final MyMonthView4Week weekView;
    private final int dayOfMonth;
    private final int month;
    private final int year;

    WeekDataSelectCallback(WeekFlipController owner, MyMonthView4Week weekView, int dayOfMonth, int month, int year) {
        this.owner = owner;
        this.weekView = weekView;
        this.dayOfMonth = dayOfMonth;
        this.month = month;
        this.year = year;
    }

    @Override
    public final void onDataLoaded(ArrayList<CalendarDayBean> dayList, boolean isHistory) {
        weekView.setData(dayList, dayOfMonth);
        // A requested day of 0 is searched as the 1st.
        int targetDayOfMonth = dayOfMonth == 0 ? 1 : dayOfMonth;
        CalendarDayBean targetDay = null;
        for (CalendarDayBean day : dayList) {
            if (day.day == targetDayOfMonth && day.month == month && day.year == year) {
                targetDay = day;
                break;
            }
        }
        if (targetDay != null) {
            owner.selectedMonth = targetDay.month;
            // The requested value, not the matched one, is stored, so a request for day 0 leaves
            // selectedDay at 0; selectedYear is not touched here.
            owner.selectedDay = dayOfMonth;
            if (owner.dateListener != null) {
                owner.dateListener.onDateSelected(1, 0, targetDay.year, targetDay.month, targetDay.day);
            }
        }
    }
}
