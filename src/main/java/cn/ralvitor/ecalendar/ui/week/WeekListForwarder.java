/*
 * Feeds loaded days to a single week view with the owner's selected day; no listener is told and
 * no owner state changes.
 */
package cn.ralvitor.ecalendar.ui.week;

import cn.ralvitor.ecalendar.OnWeekDataListener;
import cn.ralvitor.ecalendar.bean.CalendarDayBean;

import java.util.ArrayList;

/**
 * Passes loaded week data to the week view.
 */
final class WeekListForwarder implements OnWeekDataListener {
    private final WeekFlipController owner;
    private final MyMonthView4Week weekView;

    WeekListForwarder(WeekFlipController owner, MyMonthView4Week weekView) {
        this.owner = owner;
        this.weekView = weekView;
    }

    @Override
    public final void onDataLoaded(ArrayList<CalendarDayBean> dayList, boolean isHistory) {
        // selectedDay is read when the data arrives, not when the load was requested.
        weekView.setData(dayList, owner.selectedDay);
    }
}
