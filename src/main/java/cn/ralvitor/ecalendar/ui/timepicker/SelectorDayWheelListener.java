/*
 * Copies the day wheel's position into the selector, commits the time and relabels the selected
 * date, then flags TimePickerDialog for refresh once while the add-task screen is on top.
 */
package cn.ralvitor.ecalendar.ui.timepicker;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.manager.CreateStats;
import cn.ralvitor.ecalendar.tools.task.activity.AddTaskActivity;
import cn.ralvitor.ecalendar.tools.wheel.WheelChangeListener;

final class SelectorDayWheelListener implements WheelChangeListener {

	final WheelTimeSelector outer;

	SelectorDayWheelListener(WheelTimeSelector outer) {
		this.outer = outer;
	}

	@Override
	public final void onChanged(int newValue) {
		if (outer.callbackEnabled) {
			// Wheel indexes are zero-based while days start at 1, so index 0 is day 1.
			outer.day = newValue + 1;
			outer.commitTime();
			outer.updateDateLabel(outer.isStartSelected, outer.year, outer.month, outer.day);
		}
		if (!TimePickerDialog.sNeedRefresh 
				&& ApplicationManager.getInstance().getTopActivity() instanceof AddTaskActivity) {
			TimePickerDialog.sNeedRefresh = true;
			CreateStats.logEvent("newTimePicker", "editScroll");
		}
	}
}
