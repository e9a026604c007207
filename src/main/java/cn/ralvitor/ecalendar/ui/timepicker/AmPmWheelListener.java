/*
 * Reacts to the AM/PM wheel: shifts the selector's 24-hour hour by twelve, commits and relabels
 * the time, then flags TimePickerDialog for refresh once while the add-task screen is on top.
 */
package cn.ralvitor.ecalendar.ui.timepicker;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.manager.CreateStats;
import cn.ralvitor.ecalendar.tools.task.activity.AddTaskActivity;
import cn.ralvitor.ecalendar.tools.wheel.WheelChangeListener;

final class AmPmWheelListener implements WheelChangeListener {

	final WheelTimeSelector outer;

	AmPmWheelListener(WheelTimeSelector outer) {
		this.outer = outer;
	}

	@Override
	public final void onChanged(int newValue) {
		if (outer.callbackEnabled) {
			if (newValue == 0) {
				outer.isAm = true;
				// Index 0 is AM and subtracts twelve, turning noon (12) into 0 and 15 into 3; PM
				// below adds twelve but leaves 12 as it is.
				outer.hour = outer.hour == 12 ? 0 : (outer.hour - 12);
			} else {
				outer.isAm = false;
				outer.hour = outer.hour == 12 ? outer.hour : (outer.hour + 12);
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
