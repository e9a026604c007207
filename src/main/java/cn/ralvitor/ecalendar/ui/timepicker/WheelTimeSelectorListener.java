package cn.ralvitor.ecalendar.ui.timepicker;

public interface WheelTimeSelectorListener {
	/**
	 * commitTime passes the start first and the end second, whichever side is selected.
	 */
	public void onTimeChanged(long startMillis, long endMillis, boolean allday);
}
