/*
 * Receives the data for the month that setDateAndLoad requested. After a successful load it
 * rebuilds that month's section, and it scrolls to the selected date once if the controller asked
 * for it.
 */
package cn.ralvitor.ecalendar.ui.adapter2;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.OnWeekDataListener;
import cn.ralvitor.ecalendar.bean.CalendarDayBean;

/**
 * 当前选择日期的月日历数据加载完成的回调类
 *
 */
final class MonthLoadCallback implements OnWeekDataListener {
    private final MonthListController host;
    private final int year;
    private final int month;
    private final boolean refreshAll;
    
    MonthLoadCallback(MonthListController controller, int year, int month) {
        this.host = controller;
        this.year = year;
        this.month = month;
        // With refreshAll always set to true here, every successful load rebuilds the section,
        // even when the key is already recorded.
        this.refreshAll = true;
    }
    
    @Override
    public final void onDataLoaded(ArrayList<CalendarDayBean> days, boolean loaded) {
        Integer key = Integer.valueOf(100 * this.year + this.month);
        // A failed load changes nothing: no section is built and no scroll is scheduled.
        if (loaded) {
            if ((!this.host.loadedMonths.containsKey(key)) || (this.refreshAll)) {
                this.host.loadedMonths.put(key, false);
                ArrayList<DayCell> items = MonthListController.buildItems(this.host, days, this.year, this.month);
                this.host.adapter.setSectionItems(key.intValue(), items);
            }
            // 首次加载完成后滚动到当前选中日期
            if (this.host.needRefresh) {
                this.host.scrollToNow();
                this.host.needRefresh = false;
            }
        }
    }
}
