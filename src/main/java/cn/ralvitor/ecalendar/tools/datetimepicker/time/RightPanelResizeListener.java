/*
 * Drives the day wheel's width from an int animation, rebuilding its layout params every frame
 * with the dialog's wheel height.
 */
package cn.ralvitor.ecalendar.tools.datetimepicker.time;

import android.widget.LinearLayout;

import com.nineoldandroids.animation.ValueAnimator;

final class RightPanelResizeListener implements ValueAnimator.AnimatorUpdateListener {
	
	final DatePickerDialog picker;
	
	RightPanelResizeListener(final DatePickerDialog dialog) {
		this.picker = dialog;
	}

	@Override
	public final void onAnimationUpdate(final ValueAnimator animation) {
        // The height is cast from the dialog's wheelHeight on every frame, so a later change to it
        // is picked up by the next frame.
        this.picker.dayWheel.setLayoutParams(new LinearLayout.LayoutParams(((Integer) animation.getAnimatedValue()).intValue(),
        		(int) this.picker.wheelHeight));
	}
}
