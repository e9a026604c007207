/*
 * Turns the hour wheel's index into the selector's 24-hour hour, then commits and relabels the
 * time and flags TimePickerDialog for refresh once on the add-task screen.
 */
package cn.ralvitor.ecalendar.ui.timepicker;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.manager.CreateStats;
import cn.ralvitor.ecalendar.tools.task.activity.AddTaskActivity;
import cn.ralvitor.ecalendar.tools.wheel.WheelChangeListener;

final class SelectorHourWheelListener implements WheelChangeListener {

	final WheelTimeSelector outer;

	SelectorHourWheelListener(WheelTimeSelector outer) {
		this.outer = outer;
	}

	@Override
	public final void onChanged(int newValue) {
		if (outer.callbackEnabled) {
			if (outer.is24Hour) {
				outer.hour = newValue;
			} else {
				// The 12-hour wheel lists 1 to 12: with AM, index 11 (12) gives 0 and index 2 (3)
				// gives 3; with PM, 12 stays 12 and 3 becomes 15.
				int hour12 = newValue + 1;
				if (hour12 == 12) {
					hour12 = outer.isAm ? 0 : 12;
				} else if (!outer.isAm) {
					hour12 += 12;
				}
				outer.hour = hour12;
			}
			outer.commitTime();
			outer.updateTimeLabel(outer.isStartSelected, outer.hour, outer.minute);
		}
		if (!TimePickerDialog.sNeedRefresh 
				&& ApplicationManager.getInstance().getTopActivity() instanceof AddTaskActivity) {
			TimePickerDialog.sNeedRefresh = true;
			CreateStats.logEvent("newTimePicker", "editScroll");
		}
	}
}
