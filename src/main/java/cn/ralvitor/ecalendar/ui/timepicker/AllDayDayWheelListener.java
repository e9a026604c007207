/*
 * Day wheel change handler: turns the zero-based wheel item into a 1-based day on the owning
 * AllDayTimePicker, reports the change, refreshes the edited endpoint's label, and sets
 * TimePickerDialog.sNeedRefresh with one analytics event while it is unset and AddTaskActivity is
 * on top.
 */
package cn.ralvitor.ecalendar.ui.timepicker;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.manager.CreateStats;
import cn.ralvitor.ecalendar.tools.task.activity.AddTaskActivity;
import cn.ralvitor.ecalendar.tools.wheel.WheelChangeListener;

final class AllDayDayWheelListener implements WheelChangeListener
{
    final AllDayTimePicker owner;

    AllDayDayWheelListener(AllDayTimePicker picker) {
        owner = picker;
    }

    @Override
    public final void onChanged(int value)
    {
        // Item 0 is day 1, so item 14 becomes day 15.
        owner.day = value + 1;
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
