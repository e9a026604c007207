/*
 * Applies a month-wheel change to the dialog. It reports the old and new one-based month, stores
 * the new month, rebuilds the day wheel for that month's length, and moves the day back to the
 * first when the old day no longer fits. Solar dates use numbered days and Gregorian leap-year
 * rules. Lunar dates pick a 29- or 30-day label array and compare against the length remembered
 * from the previous change. After that, both wheels are redrawn, the display is updated and
 * notifyDateChanged is called.
 */
package cn.ralvitor.ecalendar.tools.datetimepicker.time;

import cn.ralvitor.ecalendar.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.WheelArrayAdapter;
import cn.ralvitor.ecalendar.tools.wheel.WheelChangeListener;

final class MonthWheelListener implements WheelChangeListener {
	
	final DatePickerDialog picker;
	
	MonthWheelListener(final DatePickerDialog dialog) {
		this.picker = dialog;
	}

	@Override
	public final void onChanged(final int newValue) {
		// Runs before the assignment below so the callback still sees the old month; wheel index 0
		// is month 1.
		this.picker.onMonthChanging(
						picker.month, newValue + 1);
		picker.month = newValue + 1;
		if(picker.isSolar){
			picker.dayWheel
					.setAdapter(new NumericWheelAdapter(
							1,
							picker.getDaysInMonth(
									picker.isSolar,
									picker.year,
									picker.month), "%02d"));
			// Index 30 is day 31, so choosing a 30-day month from the 31st lands on the 1st.
			if ((picker.dayWheel
							.getCurrentItem() == 30)
					&& (picker.getDaysInMonth(
							picker.isSolar,
							picker.year,
							picker.month) < 31)) {
				picker.dayWheel
						.setCurrentItem(0);
			}

			// Both branches check February (month index 1) in a leap year. Without keepLeapDay, an
			// index above 28 (the 30th or 31st) resets; with it, only an index above 29 does.
			if (!picker.keepLeapDay) {
				if ((((picker.year % 4 == 0)
						&& (picker.year % 100 != 0) || (picker.year % 400 == 0)))
						&& (picker.dayWheel
								.getCurrentItem() > 28)
						&& (picker.monthWheel
								.getCurrentItem() == 1)) {
					picker.dayWheel
							.setCurrentItem(0);
				}
			} else if ((((picker.year % 4 == 0)
					&& (picker.year % 100 != 0) || (picker.year % 400 == 0)))
					&& (picker.dayWheel
							.getCurrentItem() > 29)
					&& (picker.monthWheel
							.getCurrentItem() == 1)) {
				picker.dayWheel
						.setCurrentItem(0);
			}

			// In a common year February ends at index 27. For example, in 2023 index 28 (the 29th)
			// resets to index 0.
			if ((picker.monthWheel
					.getCurrentItem() == 1)
					&& (!(((picker.year % 4 == 0)
							&& (picker.year % 100 != 0) || (picker.year % 400 == 0))))
					&& (picker.dayWheel
							.getCurrentItem() > 27)) {
				picker.dayWheel
						.setCurrentItem(0);
			}

			picker.syncDay();
		}else{
			picker.dayWheel
					.setAdapter(new WheelArrayAdapter(
							picker.getDaysInMonth(
									picker.isSolar,
									picker.year,
									picker.month)==30?picker.lunarDays30:picker.lunarDays29, 4));
			// Index 29 is the 30th; it is reset only when moving from a 30-day to a 29-day lunar
			// month.
			if(picker.dayWheel.getCurrentItem()==29 && picker.getDaysInMonth(picker.isSolar, picker.year,picker.month)==29 && picker.lastMonthDays==30){
				picker.dayWheel.setCurrentItem(0);
			}
			// Remembers this month's length so the next month or year change can detect a shrink
			// from 30 to 29.
			picker.lastMonthDays=picker.getDaysInMonth(picker.isSolar, picker.year,picker.month);
		}
		
		picker.monthWheel
				.invalidateWheel();
		picker.dayWheel
				.invalidateWheel();
		picker.updateDisplay();
		picker.notifyDateChanged();
	}

	

}
