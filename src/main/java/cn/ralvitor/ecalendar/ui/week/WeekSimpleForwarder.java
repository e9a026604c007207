/*
 * Passes loaded days to one week view together with the owner's current selected day, without
 * reporting anything or changing owner state.
 */
package cn.ralvitor.ecalendar.ui.week;

import cn.ralvitor.ecalendar.OnWeekDataListener;
import cn.ralvitor.ecalendar.bean.CalendarDayBean;

import java.util.ArrayList;

/**
 * Passes loaded week data to the week view.
 */
final class WeekSimpleForwarder implements OnWeekDataListener {
    private final WeekFlipController owner;
    private final MyMonthView4Week weekView;

    WeekSimpleForwarder(WeekFlipController owner, MyMonthView4Week weekView) {
        this.owner = owner;
        this.weekView = weekView;
    }

    @Override
    public final void onDataLoaded(ArrayList<CalendarDayBean> dayList, boolean isHistory) {
        // The selected day is taken at delivery time, so a selection made during loading is used.
        weekView.setData(dayList, owner.selectedDay);
    }
}
