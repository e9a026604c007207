/*
 * Runs after the week view flips: it resets the owner's selection to the first shown day, reloads
 * one neighbouring week from that date, then picks a day to highlight and report, preferring today
 * when the first shown day lies in today's year and month.
 */
package cn.ralvitor.ecalendar.ui.week;

import cn.ralvitor.ecalendar.bean.CalendarDayBean;
import cn.ralvitor.ecalendar.ui.base.ToggleObserver;

import java.util.ArrayList;

/**
 * Updates the selection after the week view has been flipped.
 */
final class WeekRefreshListener implements ToggleObserver {
    private final WeekFlipController owner;

    WeekRefreshListener(WeekFlipController owner) {
        this.owner = owner;
    }

    @Override
    public final void onToggle(boolean fromHistory) {
        MyMonthView4Week weekView = (MyMonthView4Week) owner.flowView.getChildAt(1);
        ArrayList<CalendarDayBean> dayList = weekView.getDayList();
        // With no days shown, neither the selection nor the neighbouring weeks change.
        if (dayList == null || dayList.size() == 0) {
            return;
        }

        CalendarDayBean firstDay = dayList.get(0);
        owner.selectedYear = firstDay.year;
        owner.selectedMonth = firstDay.month;
        owner.selectedDay = firstDay.day;

        // fromHistory picks loadNextWeek over loadPreviousWeek, and both receive the first day's date.
        if (!fromHistory) {
            owner.loadPreviousWeek(owner.selectedYear, owner.selectedMonth, firstDay.day);
        } else {
            owner.loadNextWeek(owner.selectedYear, owner.selectedMonth, firstDay.day);
        }

        if (owner.dateListener != null) {
            CalendarDayBean targetDay = null;
            // Prefer today when the shown week lies in the current month
            if (owner.selectedYear == owner.todayYear && owner.selectedMonth == owner.todayMonth) {
                for (CalendarDayBean day : dayList) {
                    if (day.month == owner.todayMonth && day.day == owner.todayDay) {
                        targetDay = day;
                        // Today overrides the first day as the stored selection.
                        owner.selectedDay = owner.todayDay;
                        break;
                    }
                }
            }

            if (targetDay == null) {
                // selectedDay was just set to the first day's number, so this fallback normally
                // picks the first shown day; matching is by day number alone.
                int targetDayOfMonth = owner.selectedDay == 0 ? firstDay.day : owner.selectedDay;
                for (CalendarDayBean day : dayList) {
                    if (day.day == targetDayOfMonth) {
                        targetDay = day;
                        break;
                    }
                }
            }

            if (targetDay != null) {
                // Highlighting and reporting both happen only when a day was found and a listener
                // is set.
                weekView.selectDay(targetDay.day);
                owner.dateListener.onDateSelected(1, 1, targetDay.year, targetDay.month, targetDay.day);
            }
        }
    }
}
