package cn.ralvitor.ecalendar.ui.timepicker;

/**
 * AllDayTimePicker passes its all-day check box state as the third argument.
 */
public interface OnTimeChangedListener {

	/**
	 * Called upon change of the time
	 */
	void onTimeChanged(long start, long end, boolean isStartSelected);
}
