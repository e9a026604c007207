/*
 * Turns a clicked index into a day-hold event: the day is read from the week view at child 1 of
 * the owner's flowView, passed to the date listener, and a stats event is logged.
 */
package cn.ralvitor.ecalendar.ui.week;

import cn.ralvitor.ecalendar.bean.CalendarDayBean;
import cn.ralvitor.ecalendar.manager.CreateStats;

/**
 * Forwards a held day (1-based index in the visible week) to the owner's date listener.
 */
final class WeekItemClickListener implements OnWeekItemClickListener {
    private final WeekFlipController owner;

    WeekItemClickListener(WeekFlipController owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClicked(int dayIndex) {
        MyMonthView4Week weekView = (MyMonthView4Week) owner.flowView.getChildAt(1);
        // Indices past the end of the list are ignored; index 3 reads element 2.
        if (dayIndex <= weekView.getDayList().size()) {
            CalendarDayBean day = weekView.getDayList().get(dayIndex - 1);
            if (owner.dateListener != null) {
                owner.dateListener.onDayHold(day);
                CreateStats.logEvent("way", "weekViewHold");
            }
        }
    }
}
