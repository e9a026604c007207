package cn.ralvitor.ecalendar.tools.datetimepicker.time;

/**
 * Receives the picker's values together: first whether the date is solar, last whether its
 * year is shown.
 */
public interface OnValuesChangedListener {
	// Called with the picked date and time values.
	void onValuesChanged(final boolean isSolar, final int year,
			final int month, final int day, final int hour, final int minute,
			final boolean yearShown);
}
