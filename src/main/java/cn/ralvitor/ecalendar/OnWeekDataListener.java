package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.bean.CalendarDayBean;

import java.util.ArrayList;

/**
 * Callback interface notified when week-level calendar data is loaded.
 */
public interface OnWeekDataListener {
    /**
     * Invoked when week data is available.
     *
     * @param data               List of day data for the selected week.
     * @param hasFullMonthData   Flag passed along with the data.
     */
    void onDataLoaded(ArrayList<CalendarDayBean> data, boolean hasFullMonthData);
}
