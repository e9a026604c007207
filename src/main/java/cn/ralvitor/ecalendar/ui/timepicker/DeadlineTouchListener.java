package cn.ralvitor.ecalendar.ui.timepicker;

import android.view.MotionEvent;
import android.view.View;

/**
 * Installed on the picker's overlay image, which is visible only while the end date is disabled.
 */
final class DeadlineTouchListener implements View.OnTouchListener
{
	final DeadlinePicker owner;
	
	DeadlineTouchListener(DeadlinePicker picker) {
		owner = picker;
	}

	// Swallows all touches so the disabled wheels underneath cannot be used
	@Override
	public final boolean onTouch(View v, MotionEvent e) {
		return true;
	}
}
