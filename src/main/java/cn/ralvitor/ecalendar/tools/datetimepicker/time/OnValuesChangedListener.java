package cn.ralvitor.ecalendar.tools.datetimepicker.time;

/**
 * Receives the picker's values together; isPm is passed separately from hour.
 */
public interface OnValuesChangedListener {
	// Called with the picked date and time values.
	void onValuesChanged(final boolean isTimeChanged, final int year,
			final int month, final int day, final int hour, final int minute,
			final boolean isPm);
}
