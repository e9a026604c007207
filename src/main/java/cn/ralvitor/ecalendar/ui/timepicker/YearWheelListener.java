/*
 * Year wheel change handler: maps the wheel item onto a year counted from CalendarUtils.minYear,
 * pushes it into the owning picker, reports and relabels, and sets TimePickerDialog.sNeedRefresh
 * with one analytics event while it is unset and AddTaskActivity is on top.
 */
package cn.ralvitor.ecalendar.ui.timepicker;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.CreateStats;
import cn.ralvitor.ecalendar.tools.task.activity.AddTaskActivity;
import cn.ralvitor.ecalendar.tools.wheel.WheelChangeListener;

final class YearWheelListener implements WheelChangeListener
{
    final AllDayTimePicker owner;

    YearWheelListener(AllDayTimePicker picker) {
        owner = picker;
    }

    @Override
    public final void onChanged(int value)
    {
        // Item 0 is minYear, so item n is minYear + n, matching setCalendar's index year -
        // minYear.
        owner.year = CalendarUtils.minYear + value;

        owner.notifyListener();
        owner.updateTextViews(owner.startSelected, owner.year,owner.month,owner.day);
        if(!TimePickerDialog.sNeedRefresh)
        {
            if (ApplicationManager.getInstance().getTopActivity() instanceof AddTaskActivity)
            {
                TimePickerDialog.sNeedRefresh = true;
                CreateStats.logEvent("newTimePicker", "editScroll");
            }
        }
    }
}
