/*
 * Stores the wheel's new index as the dialog's minute; nothing is redrawn and no date-change
 * notification is sent.
 */
package cn.ralvitor.ecalendar.tools.datetimepicker.time;

import cn.ralvitor.ecalendar.tools.wheel.WheelChangeListener;

final class IndexWheelListener implements WheelChangeListener {
	
	final DatePickerDialog picker;
	
	IndexWheelListener(final DatePickerDialog dialog) {
		this.picker = dialog;
	}

	@Override
	public final void onChanged(final int newValue) {
		picker.minute = newValue;
	}

	

}
