/*
 * Fills the left page, at index 0, with the previous month's days. It marks today if that month is
 * today's month and day 1 otherwise, then runs the optional completion. scrollToSelectedMonth
 * passes ScrollPreviousRunnable as that completion to post the page move.
 */
package cn.ralvitor.ecalendar.ui.month;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.OnWeekDataListener;
import cn.ralvitor.ecalendar.bean.CalendarDayBean;

/**
 * Callback for previous-month data loaded - populates left month page
 */
final class PrevMonthDataCallback implements OnWeekDataListener {

    final MonthController controller;
    final int targetYear;
    final int targetMonth;
    final Runnable onComplete;

    PrevMonthDataCallback(MonthController controller, int year, int month, Runnable onComplete) {
        this.controller = controller;
        this.targetYear = year;
        this.targetMonth = month;
        this.onComplete = onComplete;
    }

    @Override
    public final void onDataLoaded(ArrayList<CalendarDayBean> days, boolean sync) {
        MyMonthView prevPage = (MyMonthView) controller.flowView.getChildAt(0);
        if (targetYear == controller.currentYear && targetMonth == controller.currentMonth) {
            prevPage.setDays(days, controller.currentDay);
        } else {
            prevPage.setDays(days, 1);
        }
        // A null completion means a plain neighbour refresh, with no page move afterwards.
        if (onComplete != null) {
            onComplete.run();
        }
    }
}
