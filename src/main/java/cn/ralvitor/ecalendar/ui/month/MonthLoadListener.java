/*
 * Runs after the flow view settles on a page. It reads the new center page's days, updates the
 * controller's displayed year and month, and refills one or both neighbour pages. It then reports
 * the chosen day to the callback and selects it on the page.
 */
package cn.ralvitor.ecalendar.ui.month;

import cn.ralvitor.ecalendar.bean.CalendarDayBean;
import cn.ralvitor.ecalendar.ui.base.ToggleObserver;

import java.util.ArrayList;

/**
 * Toggle observer for monthView scroll state changes
 */
final class MonthLoadListener implements ToggleObserver {

    final MonthController controller;

    MonthLoadListener(MonthController controller) {
        this.controller = controller;
    }

    @Override
    public final void onToggle(boolean scrolledToEnd) {
        MyMonthView currentPage = (MyMonthView) controller.flowView.getChildAt(1);
        ArrayList<CalendarDayBean> days = currentPage.getDays();
        if (days == null || days.size() <= 0) {
            return;
        }

        // Leading entries can spill over from the previous month, so the entry at index 10 sets
        // the displayed year and month.
        CalendarDayBean day = days.get(10);
        boolean monthChanged = controller.displayMonth != day.month || controller.displayYear != day.year;
        // On a move to another month the selection resets to 0, then to today if that month is
        // today's month; a remaining 0 later becomes day 1.
        if (monthChanged) {
            controller.selectedDay = 0;
        }

        controller.displayYear = day.year;
        controller.displayMonth = day.month;
        if (monthChanged && controller.displayYear == controller.currentYear
                && controller.displayMonth == controller.currentMonth) {
            controller.selectedDay = controller.currentDay;
        }

        // After an animated jump both neighbours are stale, so MSG_RELOAD_DAYS reloads both and the flag
        // is cleared.
        if (controller.animating) {
            controller.animating = false;
            controller.handler.sendEmptyMessage(MonthController.MSG_RELOAD_DAYS);
        } else if (!scrolledToEnd) {
            controller.loadPreviousMonth(controller.displayYear, controller.displayMonth, null);
        } else {
            controller.loadNextMonth(controller.displayYear, controller.displayMonth, null);
        }

        int dayToSelect = controller.selectedDay != 0 ? controller.selectedDay : 1;
        if (controller.callback != null) {
            CalendarDayBean target = null;
            for (CalendarDayBean entry : days) {
                if (entry.day == dayToSelect && entry.month == controller.displayMonth) {
                    target = entry;
                    break;
                }
            }
            if (target != null) {
                controller.callback.onDateSelected(0, 0, target.year, target.month, target.day);
            }
        }

        // The page is marked even when no callback is set.
        currentPage.selectDay(dayToSelect);
    }
}
