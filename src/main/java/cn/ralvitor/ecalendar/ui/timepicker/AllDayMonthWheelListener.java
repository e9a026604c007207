/*
 * Month wheel change handler: stores the 1-based month on the owning AllDayTimePicker, rebuilds
 * the day wheel for that month's length, then reports and relabels like the other wheel listeners.
 */
package cn.ralvitor.ecalendar.ui.timepicker;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.manager.CreateStats;
import cn.ralvitor.ecalendar.tools.task.activity.AddTaskActivity;
import cn.ralvitor.ecalendar.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.WheelChangeListener;

import im.ecloud.ecalendar.pro.R;

final class AllDayMonthWheelListener implements WheelChangeListener
{
    final AllDayTimePicker owner;

    AllDayMonthWheelListener(AllDayTimePicker picker) {
        owner = picker;
    }

    @Override
    public final void onChanged(int value)
    {
        owner.month = value + 1;
        int maxDays = AllDayTimePicker.daysInMonth(owner.year, owner.month);
        // The new adapter spans 1 to the month's day count, e.g. 30 items for month 4, with tabs
        // removed from the localized day suffix.
        owner.dayWheel.setAdapter(new NumericWheelAdapter(1, maxDays, "%02d" + owner.resources.getString(R.string.str_day).replace("\t","")));
        // Item 30 is day 31; if the new month is shorter, the wheel moves to item 0, which is day
        // 1.
        if (owner.dayWheel.getCurrentItem() == 30 && maxDays < 31) {
            owner.dayWheel.setCurrentItem(0);
        }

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
