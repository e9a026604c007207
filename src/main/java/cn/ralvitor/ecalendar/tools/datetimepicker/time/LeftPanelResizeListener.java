/*
 * Sets the month wheel's width from the current animated value on every frame, keeping the
 * dialog's wheel height, so an int animator can widen or narrow that panel.
 */
package cn.ralvitor.ecalendar.tools.datetimepicker.time;

import android.widget.LinearLayout;

import com.nineoldandroids.animation.ValueAnimator;

final class LeftPanelResizeListener implements ValueAnimator.AnimatorUpdateListener {
	
	final DatePickerDialog picker;
	
	LeftPanelResizeListener(final DatePickerDialog dialog) {
		this.picker = dialog;
	}

	@Override
	public final void onAnimationUpdate(final ValueAnimator animation) {
        // The animated value must be an Integer, and the new params replace any layout params the
        // wheel had before.
        this.picker.monthWheel.setLayoutParams(new LinearLayout.LayoutParams(((Integer) animation.getAnimatedValue()).intValue(),
        		(int) this.picker.wheelHeight));
	}
}
