/*
 * Handles the first data load that the controller's constructor requests for the selected month.
 * When no section is recorded for that month's key, it builds the month's cells and puts them into
 * the adapter. In every case it then schedules a scroll to the selected date.
 */
package cn.ralvitor.ecalendar.ui.adapter2;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.OnWeekDataListener;
import cn.ralvitor.ecalendar.bean.CalendarDayBean;

/**
 * 初始加载完数据的回调对象
 */
final class InitialLoadCallback implements OnWeekDataListener {
    private final MonthListController host;

     InitialLoadCallback(MonthListController controller) {
        this.host = controller;
    }

    @Override
    public final void onDataLoaded(ArrayList<CalendarDayBean> days, boolean loaded) {
        // The key packs the year and month into one number, so March 2024 gives 2024*100+3 =
        // 202403. It reads the selection as it is when the data arrives, not as it was when the
        // load was requested, and it does not check the loaded flag.
        Integer key = Integer.valueOf(100 * this.host.selectedYear + this.host.selectedMonth);
        if (!this.host.loadedMonths.containsKey(key)) {
            this.host.loadedMonths.put(key, false);
            ArrayList<DayCell> items = MonthListController.buildItems(this.host, days,
                    this.host.selectedYear, this.host.selectedMonth);
            this.host.adapter.setSectionItems(key.intValue(), items);
        }
        this.host.scrollToNow();
    }
}
