package cn.ralvitor.ecalendar.ui.timepicker;

public interface TimeChangeListener2 {
	/**
	 * commitTime always passes start as millis and end as otherMillis.
	 */
	public void onTimeChanged(long millis, long otherMillis, boolean allday);
}
