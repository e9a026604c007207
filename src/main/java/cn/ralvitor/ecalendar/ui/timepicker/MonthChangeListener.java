/*
 * Handles the month wheel. It stores the new 1-based month on the picker, rebuilds the day wheel's
 * adapter for that month and its year, and refreshes the until text.
 */
package cn.ralvitor.ecalendar.ui.timepicker;

import im.ecloud.ecalendar.pro.R;

import cn.ralvitor.ecalendar.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.WheelChangeListener;

final class MonthChangeListener
		implements WheelChangeListener
{
	final DeadlinePicker owner;

	MonthChangeListener(DeadlinePicker tc)
	{
		owner = tc;
	}

	@Override
	public final void onChanged(int newValue)
	{
		// newValue is the wheel index, so index 0 is month 1.
		owner.month = newValue + 1;
		// 调整天数
		int daysInMonth = DeadlinePicker.daysInMonth(owner.year, owner.month);
		owner.dayWheel.setAdapter(new NumericWheelAdapter(1, daysInMonth, "%02d" + owner.resources.getString(R.string.str_day).replace("\t", "")));
		// Only index 30, which is day 31, is checked. Moving from a 31st into a shorter month
		// resets the wheel to day 1.
		if (owner.dayWheel.getCurrentItem() == 30 && daysInMonth < 31)
			owner.dayWheel.setCurrentItem(0);
		
		owner.updateUntilText(owner.year, owner.month, owner.day);
	}
}
