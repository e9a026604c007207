/*
 * Applies a year-wheel change to the dialog. It stores the year, rebuilds the month and day wheels
 * for the current calendar, and moves the day back to the first when the old one no longer fits.
 * Solar dates guard February 29 by checking the years on either side. Lunar dates compare the
 * month's new length with the length remembered from the last change. The display is then updated
 * and notifyDateChanged is called.
 */
package cn.ralvitor.ecalendar.tools.datetimepicker.time;

import cn.ralvitor.ecalendar.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.WheelArrayAdapter;
import cn.ralvitor.ecalendar.tools.wheel.WheelChangeListener;

final class YearWheelListener implements WheelChangeListener {
	
	final DatePickerDialog picker;
	
	YearWheelListener(final DatePickerDialog datePickerDialog) {
		this.picker = datePickerDialog;
	}

	@Override
	public final void onChanged(final int newValue) {
		// Index 0 is minYear, so index 5 is minYear plus 5.
		this.picker.year = DatePickerDialog.minYear
				+ newValue;
		if(picker.isSolar){
			// The month adapter is rebuilt even though the month itself stays the same; the day
			// count is then taken for that month in the new year.
			picker.monthWheel
					.setAdapter(new WheelArrayAdapter(
							picker.monthNames));
			picker.monthWheel.invalidateWheel();
			picker.dayWheel
					.setAdapter(new NumericWheelAdapter(
							1,
							picker.getDaysInMonth(
									picker.isSolar,
									picker.year,
									picker.month),
							"%02d"));
			picker.dayWheel.invalidateWheel();
			int previousYear = picker.year-1;
			int nextYear = picker.year + 1;

			// The check is for February (index 1) on the 29th (index 28) when a neighbouring year
			// is a leap year. Leaving 2024 for 2025 finds 2024 leap and resets to the 1st. Landing
			// on 2024 finds neither 2023 nor 2025 leap, so the 29th is kept.
			if ((((previousYear % 4 == 0)
					&& (previousYear % 100 != 0) || (previousYear % 400 == 0)) || ((nextYear % 4 == 0)
							&& (nextYear % 100 != 0) || (nextYear % 400 == 0)))
					&& (picker.monthWheel
							.getCurrentItem() == 1)
					&& picker.dayWheel
							.getCurrentItem() == 28) {
				picker.dayWheel
						.setCurrentItem(0);
			}
		}else{
			// Lunar years use the lunar month names, and the day wheel gets 30 or 29 labels for
			// the current month.
			picker.monthWheel
			.setAdapter(new WheelArrayAdapter(
					picker.lunarMonthNames, 4));
			picker.monthWheel.invalidateWheel();
			
			// if the 30th was selected and the month now has 29 days,
			// go back to the first day
			
			picker.dayWheel
			.setAdapter(new WheelArrayAdapter(
					picker.getDaysInMonth(picker.isSolar, picker.year,picker.month)==30?picker.lunarDays30:picker.lunarDays29, 4));
			picker.dayWheel.invalidateWheel();
			// Index 29 is the 30th, which is kept unless the month shrank from 30 days to 29.
			if(picker.dayWheel.getCurrentItem()==29 && picker.getDaysInMonth(picker.isSolar, picker.year,picker.month)==29 && picker.lastMonthDays==30){
				picker.dayWheel.setCurrentItem(0);
			}
			// Stored for the next month or year change to compare against.
			picker.lastMonthDays=picker.getDaysInMonth(picker.isSolar, picker.year,picker.month);
		}
		picker.updateDisplay();
		picker.notifyDateChanged();
	}

	

}
