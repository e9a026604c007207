package cn.ralvitor.ecalendar.tools.datetimepicker.time;

import cn.ralvitor.ecalendar.tools.wheel.WheelChangeListener;

final class OffsetWheelListener implements WheelChangeListener {
	
	final DatePickerDialog picker;
	
	OffsetWheelListener(final DatePickerDialog dialog) {
		this.picker = dialog;
	}

	@Override
	public final void onChanged(final int newValue) {

		// 12-hour indices go through toHour24; in 24-hour mode the index is the hour itself.
		if (!picker.is24Hour)
			picker.hour = picker.toHour24(newValue);
		else
			picker.hour = newValue;
	}

	

}
