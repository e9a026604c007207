/*
 * Handles taps on a month page. onPageChanged forwards to the callback's onDayClick.
 * onPageIntercept copies the tapped entry into the controller's displayed date, and for a day from
 * a neighbouring month it slides the pager toward that month. Its result is true only in that
 * slide case.
 */
package cn.ralvitor.ecalendar.ui.month;

import cn.ralvitor.ecalendar.bean.CalendarDayBean;

/**
 * Month page callback for day selection interception and page change
 */
final class MonthDaySelectListener implements MonthPageCallback {

    final MonthController controller;

    MonthDaySelectListener(MonthController controller) {
        this.controller = controller;
    }

    @Override
    public final void onPageChanged() {
        if (controller.callback != null) {
            controller.callback.onDayClick();
        }
    }

    @Override
    public final boolean onPageIntercept(int dayIndex) {
        MyMonthView page = (MyMonthView) controller.flowView.getChildAt(1);
        boolean outsideCurrentMonth = false;
        // dayIndex is 1-based here, as in the hold listener.
        if (dayIndex <= page.getDays().size()) {
            CalendarDayBean day = page.getDays().get(dayIndex - 1);
            outsideCurrentMonth = day.month != controller.displayMonth;
            controller.displayYear = day.year;
            controller.displayMonth = day.month;
            controller.selectedDay = day.day;
            // State 1 tells the callback that the tap stayed in the same week; state 0 tells it
            // the week changed.
            boolean weekChanged = day.startIndex != controller.selectedWeek;
            controller.selectedWeek = day.startIndex;
            if (!outsideCurrentMonth && controller.callback != null) {
                int action = weekChanged ? 0 : 1;
                controller.callback.onDateSelected(0, action,
                    day.year, day.month, day.day);
            }
            if (outsideCurrentMonth) {
                // Entries after index 15 are treated as next-month spill-over and earlier ones as
                // previous-month. The target page is marked with the day before the scroll starts.
                if (dayIndex > 15) {
                    MyMonthView nextPage = (MyMonthView) controller.flowView.getChildAt(2);
                    nextPage.selectDay(controller.selectedDay);
                    controller.flowView.scrollToNext();
                } else {
                    MyMonthView prevPage = (MyMonthView) controller.flowView.getChildAt(0);
                    prevPage.selectDay(controller.selectedDay);
                    controller.flowView.scrollToPrevious();
                }
            }
        }
        return outsideCurrentMonth;
    }
}
