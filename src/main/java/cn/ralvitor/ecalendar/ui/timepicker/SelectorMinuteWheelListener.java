/*
 * Reads the minute wheel's label into the selector's minute, commits and relabels the time, and
 * flags TimePickerDialog for refresh once on the add-task screen.
 */
package cn.ralvitor.ecalendar.ui.timepicker;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.manager.CreateStats;
import cn.ralvitor.ecalendar.tools.task.activity.AddTaskActivity;
import cn.ralvitor.ecalendar.tools.wheel.WheelChangeListener;

final class SelectorMinuteWheelListener implements WheelChangeListener {

	final WheelTimeSelector outer;

	SelectorMinuteWheelListener(WheelTimeSelector outer) {
		this.outer = outer;
	}

	@Override
	public final void onChanged(int newValue) {
		if (outer.callbackEnabled) {
			// The wheel shows five-minute steps, so the label is parsed instead of using the
			// index: index 3 reads "15" and gives 15.
			outer.minute = Integer.valueOf(outer.minuteValues[newValue]);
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
