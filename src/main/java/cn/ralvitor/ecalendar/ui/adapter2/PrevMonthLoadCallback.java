/*
 * Receives the data for a month before the current one, under the same missing-or-stale guard as
 * the next-month callback. It marks the month current, builds its rows and records the section's
 * current items from the adapter. It posts both to the handler, and the post task compares their
 * sizes. If the data begins inside the month, it also asks for the month before it without a
 * listener.
 */
package cn.ralvitor.ecalendar.ui.adapter2;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.OnWeekDataListener;
import cn.ralvitor.ecalendar.bean.CalendarDayBean;

import java.util.ArrayList;

final class PrevMonthLoadCallback implements OnWeekDataListener {
    final MonthListController host;
    final int year;
    final int month;
    final long startTime;

    PrevMonthLoadCallback(MonthListController controller, int year, int month, long startTime) {
        this.host = controller;
        this.year = year;
        this.month = month;
        this.startTime = startTime;
    }

    @Override
    public final void onDataLoaded(ArrayList<CalendarDayBean> calDay, boolean loaded) {
        Integer key = Integer.valueOf(100 * this.year + this.month);
        if ((loaded) && ((!this.host.loadedMonths.containsKey(key)) || (this.host.loadedMonths
                .get(key).booleanValue()))) {
            this.host.loadedMonths.put(key, Boolean.valueOf(false));
            // 数据首日属于本月时，再预加载前一个月
            if ((calDay.size() > 0) && (calDay.get(0).month == this.month)) {
                int[] date = MonthListController.getPrevMonth(this.year, this.month);
                ApplicationManager.getInstance().loadMonthData(date[0], date[1], null, null);
            }
            ArrayList<DayCell> items = MonthListController.buildItems(this.host, calDay, this.year, this.month);
            // The adapter's current items for the key are read here, before the post, so the task
            // can tell whether the row count changed.
            ArrayList<DayCell> oldItems = this.host.adapter.getItemsForKey(key);
            this.host.handler.post(new PrevMonthPostTask(this, key, items, oldItems));
        }
    }
}
