/*
 * Treats the wheel index as a zero-based day, so index 0 becomes day 1. The dialog then redraws
 * its display and calls notifyDateChanged.
 */
package cn.ralvitor.ecalendar.tools.datetimepicker.time;

import cn.ralvitor.ecalendar.tools.wheel.WheelChangeListener;

final class PeriodWheelListener implements WheelChangeListener {
	
	final DatePickerDialog picker;
	
	PeriodWheelListener(final DatePickerDialog dialog) {
		this.picker = dialog;
	}

	@Override
	public final void onChanged(final int newValue) {
		picker.day = (newValue + 1);
		picker.updateDisplay();
		picker.notifyDateChanged();
	}

	

}
