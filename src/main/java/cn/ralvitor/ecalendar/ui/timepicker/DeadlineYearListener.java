/*
 * Adds CalendarUtils.MIN_YEAR to the year wheel's index (index 3 is three years later), then
 * redraws the until text with the picker's month and day.
 */
package cn.ralvitor.ecalendar.ui.timepicker;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.wheel.WheelChangeListener;

final class DeadlineYearListener
        implements WheelChangeListener {
    final DeadlinePicker owner;

    DeadlineYearListener(DeadlinePicker picker) {
        owner = picker;
    }

    @Override
    public final void onChanged(int arg) {
        owner.year = CalendarUtils.MIN_YEAR + arg;
        owner.updateUntilText(owner.year, owner.month, owner.day);
    }
}
