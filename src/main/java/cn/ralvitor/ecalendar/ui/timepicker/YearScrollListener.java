/*
 * Holds its picker and adds no members; setCalendar attaches a fresh one to the year wheel.
 */
package cn.ralvitor.ecalendar.ui.timepicker;

import cn.ralvitor.ecalendar.tools.wheel.WheelMarker;

final class YearScrollListener implements WheelMarker
{
    final AllDayTimePicker owner;

    YearScrollListener(AllDayTimePicker picker)
    {
        owner = picker;
    }
}
