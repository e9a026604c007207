/*
 * Applies a month wheel change: stores the month, moves the year when the cyclic wheel wraps,
 * rebuilds the day wheel for that month's length, then commits, relabels the date and flags
 * TimePickerDialog once on the add-task screen.
 */
package cn.ralvitor.ecalendar.ui.timepicker;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.manager.CreateStats;
import cn.ralvitor.ecalendar.tools.task.activity.AddTaskActivity;
import cn.ralvitor.ecalendar.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.WheelChangeListener;

import im.ecloud.ecalendar.pro.R;

final class SelectorMonthWheelListener implements WheelChangeListener {

	final WheelTimeSelector outer;

	SelectorMonthWheelListener(WheelTimeSelector outer) {
		this.outer = outer;
	}

	@Override
	public final void onChanged(int newValue) {
		if (outer.callbackEnabled) {
			outer.month = newValue + 1;
			// 滚过年末/年初时调整年份
			if (outer.monthWheel.isForward()) {
				if (outer.month == 1) {
					outer.year++;
				}
			} else {
				if (outer.month == 12) {
					outer.year--;
				}
			}
			int maxDay = WheelTimeSelector.daysInMonth(outer.year, outer.month);
			outer.dayWheel.setAdapter(new NumericWheelAdapter(1, maxDay, "%02d"
					+ outer.resources.getString(R.string.str_day)));
			// Index 30 is day 31; a shorter month has no such item, so the wheel goes back to its
			// first day.
			if (outer.dayWheel.getCurrentItem() == 30 && maxDay < 31) {
				outer.dayWheel.setCurrentItem(0);
			}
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
