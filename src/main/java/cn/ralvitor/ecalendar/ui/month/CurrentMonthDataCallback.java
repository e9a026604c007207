/*
 * Receives the loaded days of the displayed month and reports the target day to the controller's
 * callback as a selection. It then fills the center page of the flow view with those days and the
 * controller's selected day.
 */
package cn.ralvitor.ecalendar.ui.month;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.OnWeekDataListener;
import cn.ralvitor.ecalendar.bean.CalendarDayBean;

/**
 * Callback for current month data loaded - populates the center month page
 */
final class CurrentMonthDataCallback implements OnWeekDataListener {

    final MonthController controller;
    final int targetDay;

    CurrentMonthDataCallback(MonthController controller, int targetDay) {
        this.controller = controller;
        this.targetDay = targetDay;
    }

    @Override
    public final void onDataLoaded(ArrayList<CalendarDayBean> days, boolean sync) {
        // A selection is reported only when the target day appears inside the displayed month.
        // Entries spilling in from neighbouring months fail the month check and are skipped, so no
        // call is made if nothing matches.
        if (controller.callback != null) {
            CalendarDayBean target = null;
            for (CalendarDayBean entry : days) {
                if (entry.day == targetDay && entry.month == controller.displayMonth) {
                    target = entry;
                    break;
                }
            }
            if (target != null) {
                controller.callback.onDateSelected(0, 0, target.year, target.month, target.day);
            }
        }
        MyMonthView currentPage = (MyMonthView) controller.flowView.getChildAt(1);
        currentPage.setDays(days, controller.selectedDay);
    }
}
