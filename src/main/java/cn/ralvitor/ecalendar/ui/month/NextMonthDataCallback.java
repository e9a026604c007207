/*
 * Fills the right page, at index 2, with the next month's days. It marks today if that month is
 * today's month and day 1 otherwise, then runs the optional completion. scrollToSelectedMonth
 * passes ScrollNextRunnable as that completion to post the page move.
 */
package cn.ralvitor.ecalendar.ui.month;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.OnWeekDataListener;
import cn.ralvitor.ecalendar.bean.CalendarDayBean;

/**
 * Callback for next-month data loaded - populates right month page
 */
final class NextMonthDataCallback implements OnWeekDataListener {

    final MonthController controller;
    final int targetYear;
    final int targetMonth;
    final Runnable onComplete;

    NextMonthDataCallback(MonthController controller, int year, int month, Runnable onComplete) {
        this.controller = controller;
        this.targetYear = year;
        this.targetMonth = month;
        this.onComplete = onComplete;
    }

    @Override
    public final void onDataLoaded(ArrayList<CalendarDayBean> days, boolean sync) {
        MyMonthView nextPage = (MyMonthView) controller.flowView.getChildAt(2);
        if (targetYear == controller.currentYear && targetMonth == controller.currentMonth) {
            nextPage.setDays(days, controller.currentDay);
        } else {
            nextPage.setDays(days, 1);
        }
        // A null completion means a plain neighbour refresh, with no page move afterwards.
        if (onComplete != null) {
            onComplete.run();
        }
    }
}
