/*
 * Receives the data for a month after the current one. When the month is missing or stale it
 * records the month as current, builds its rows and posts the adapter update to the controller's
 * handler. If the data ends inside the month, it also asks for the following month without a
 * listener.
 */
package cn.ralvitor.ecalendar.ui.adapter2;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.OnWeekDataListener;
import cn.ralvitor.ecalendar.bean.CalendarDayBean;

import java.util.ArrayList;

/**
 * 加载下一个月日历数据的回调对象
 *
 */
final class NextMonthLoadCallback implements OnWeekDataListener {
    final MonthListController host;
    final int year;
    final int month;
    final long startTime;

    NextMonthLoadCallback(MonthListController controller, int year, int month, long startTime) {
        this.host = controller;
        this.year = year;
        this.month = month;
        this.startTime = startTime;
    }

    @Override
    public final void onDataLoaded(ArrayList<CalendarDayBean> calDay, boolean loaded) {
        Integer key = Integer.valueOf(100 * this.year + this.month);
        // This guard is the same as in the scroll listener, so a duplicate request for a month
        // already built and current is dropped here.
        if ((loaded) && ((!this.host.loadedMonths.containsKey(key)) || (this.host.loadedMonths
                .get(key).booleanValue()))) {
            // The key is marked current before the rows are built, so a second callback for the
            // same month is ignored.
            this.host.loadedMonths.put(key, false);
            // 数据末日属于本月时，再预加载后一个月
            if ((calDay.size() > 0) && (calDay.get(calDay.size() - 1).month == this.month)) {
                int[] nextMonth = MonthListController.getNextMonth(this.year, this.month);
                ApplicationManager.getInstance().loadMonthData(nextMonth[0], nextMonth[1], null, null);
            }
            final ArrayList<DayCell> items = MonthListController.buildItems(this.host, calDay, this.year, this.month);
            // The rows are built on the calling thread, and only the adapter change is posted to
            // the handler.
            this.host.handler.post(new NextMonthPostTask(this, key, items));
        }
    }
}
