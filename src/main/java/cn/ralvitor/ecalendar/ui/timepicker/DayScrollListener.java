/*
 * Holds its picker and adds no members; setCalendar attaches a fresh one to the day wheel.
 */
package cn.ralvitor.ecalendar.ui.timepicker;

import cn.ralvitor.ecalendar.tools.wheel.WheelMarker;

final class DayScrollListener implements WheelMarker
{
    final AllDayTimePicker owner;

    DayScrollListener(AllDayTimePicker picker)
    {
        owner = picker;
    }

}
