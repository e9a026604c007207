/*
 * Invalidates its view on each animation frame so onDraw runs again; view must be set first.
 */
package cn.ralvitor.ecalendar.tools.datetimepicker.time;

import com.nineoldandroids.animation.ValueAnimator;

final class RedrawListener implements ValueAnimator.AnimatorUpdateListener {

	RadialNumbersView view;

	@Override
	public final void onAnimationUpdate(ValueAnimator animation) {
		this.view.invalidate();
	}
}
