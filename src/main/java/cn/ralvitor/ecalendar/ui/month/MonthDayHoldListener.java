/*
 * Turns a long press on the center page into an onDayHold call with that day's entry, then logs a
 * stats event. Nothing is logged when the controller has no callback.
 */
package cn.ralvitor.ecalendar.ui.month;

import cn.ralvitor.ecalendar.bean.CalendarDayBean;
import cn.ralvitor.ecalendar.manager.CreateStats;

/**
 * Month page callback for long-press day selection
 */
final class MonthDayHoldListener implements IndexSelectListener {

    final MonthController controller;

    MonthDayHoldListener(MonthController controller) {
        this.controller = controller;
    }

    @Override
    public final void onIndexSelected(int dayIndex) {
        MyMonthView page = (MyMonthView) controller.flowView.getChildAt(1);
        // dayIndex is 1-based: index 1 reads the first entry. Indexes above the list size are
        // ignored.
        if (dayIndex <= page.getDays().size()) {
            CalendarDayBean day = page.getDays().get(dayIndex - 1);
            if (controller.callback != null) {
                controller.callback.onDayHold(day);
                CreateStats.logEvent("way", "monthViewHold");
            }
        }
    }
}
