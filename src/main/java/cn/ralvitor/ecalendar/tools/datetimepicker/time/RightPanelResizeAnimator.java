/*
 * Resizes the dialog's day wheel on each frame. The animated Integer becomes the wheel's width,
 * while the height stays the dialog's wheel height cut to an int.
 */
package cn.ralvitor.ecalendar.tools.datetimepicker.time;

import android.widget.LinearLayout;

import com.nineoldandroids.animation.ValueAnimator;

final class RightPanelResizeAnimator implements ValueAnimator.AnimatorUpdateListener {
	
	final DatePickerDialog picker;
	
	RightPanelResizeAnimator(final DatePickerDialog datePickerDialog) {
		this.picker = datePickerDialog;
	}

	@Override
	public final void onAnimationUpdate(final ValueAnimator animation) {
        // New layout params replace the old ones each frame; a non-Integer animated value would
        // throw ClassCastException.
        this.picker.dayWheel.setLayoutParams(new LinearLayout.LayoutParams(((Integer) animation.getAnimatedValue()).intValue(),
                (int) this.picker.wheelHeight));
	}
}
