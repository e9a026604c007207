/*
 * Copies a row's date into the presenter's selected date after the scroll listener's delay, so the
 * next scroll to the selection targets the row that was last at the top.
 */
package cn.ralvitor.ecalendar.ui.adapter2;

import cn.ralvitor.ecalendar.common.MLog;

final class ScrollDateRunnable implements Runnable {
    final MonthScrollListener listener;
    final DayCell date;

    ScrollDateRunnable(MonthScrollListener listener, DayCell date) {
        this.listener = listener;
        this.date = date;
    }

    @Override
    public final void run() {
        listener.presenter.selectedYear = this.date.year;
        listener.presenter.selectedMonth = this.date.month;
        listener.presenter.selectedDay = this.date.day;
        MLog.d("onScrolled: " + listener.presenter.selectedYear + " " + listener.presenter.selectedMonth + " " + listener.presenter.selectedDay);
    }
}
