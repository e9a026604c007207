/*
 * Connects list scrolling to the controller. When the row at the edge belongs to a month other
 * than the selected one, it schedules a load of the following or preceding month on the
 * controller's handler, unless that month is already built and current. While selection is
 * enabled, page changes move the controller's selected date and notify its listener.
 */
package cn.ralvitor.ecalendar.ui.adapter2;

import android.support.v7.widget.LinearLayoutManager;

import cn.ralvitor.ecalendar.common.MLog;

/**
 * 月份视图滚动监听器
 *
 */
final class MonthListScrollListener extends EndlessScrollListener {
     final MonthListController host;
    
    MonthListScrollListener(MonthListController controller, LinearLayoutManager manager) {
        super(manager);
        this.host = controller;
    }

    @Override
    public final void onLoadMore() {
        // Every time more rows are requested, all open items in the adapter are closed.
        this.host.adapter.closeAllItems();
    }
    
    @Override
    public final void onScrolledUp(int position) {
         DayCell dayCell = this.host.adapter.getItems().get(position);
         // Nothing is loaded while the row still belongs to the selected month.
         if (this.host.selectedYear != dayCell.year || this.host.selectedMonth != dayCell.month) {
             int[] date = MonthListController.getPrevMonth(dayCell.year, dayCell.month);
             // For example, a row in March 2024 leads to key 202402. The load goes ahead when that
             // key is missing or marked stale.
             Integer key = Integer.valueOf(100 * date[0] + date[1]);
             if ((!this.host.loadedMonths.containsKey(key)) || (this.host.loadedMonths.get(key).booleanValue())) {
                 MLog.d(null, "onLoadPrevious <<<<<<", Integer.valueOf(date[1]));
                 // The handler defers the load by 100 ms. PrevMonthLoadCallback checks
                 // loadedMonths again before it builds anything.
                 this.host.handler.postDelayed(new PrevLoadTask(this, date), 100L);
             }
         }
    }
    
    @Override
    public final void onScrolledDown(int position) {
         DayCell dayCell = this.host.adapter.getItems().get(position);
         if (this.host.selectedYear != dayCell.year || this.host.selectedMonth != dayCell.month) {
             int[] date = MonthListController.getNextMonth(dayCell.year, dayCell.month);
             Integer key = Integer.valueOf(100 * date[0] + date[1]);
             // This mirrors onScrolledUp: a row in December 2024 checks key 202501.
             if ((!this.host.loadedMonths.containsKey(key)) || (this.host.loadedMonths.get(key).booleanValue())) {
                 MLog.d(null, "onLoadNext >>>>>", Integer.valueOf(date[1]));
                 this.host.handler.postDelayed(new NextLoadTask(this, date), 100L);
             }
         }
    }
    
    @Override
    public final void onPageChanged(int position) {
         // Scrolling changes the selection only while the controller allows it; otherwise the
         // selected date stays fixed.
         if (this.host.canSelect) {
             DayCell dayCell = this.host.adapter.getItems().get(position);
             this.host.selectedYear = dayCell.year;
             this.host.selectedMonth = dayCell.month;
             this.host.selectedDay = dayCell.day;
             if (this.host.monthListener != null)
                 this.host.monthListener.onDateSelected(2, -1, dayCell.year, dayCell.month, dayCell.day);
         }
    }
}
