/*
 * Holds its picker and adds no members; setCalendar attaches a fresh one to the month wheel.
 */
package cn.ralvitor.ecalendar.ui.timepicker;

import cn.ralvitor.ecalendar.tools.wheel.WheelMarker;

final class MonthScrollListener implements WheelMarker
{
    final AllDayTimePicker owner;

    MonthScrollListener(AllDayTimePicker picker) {
        owner = picker;
    }
}
