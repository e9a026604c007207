/*
 * Starts the entry ripple and a 600 ms content fade-in just before the content first draws,
 * removing itself first so this happens once.
 */
package cn.ralvitor.ecalendar.ui.base;

import android.view.ViewTreeObserver;

final class RippleStartDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final RippleBaseActivity activity;

	RippleStartDrawListener(RippleBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onPreDraw() {
		activity.contentView.getViewTreeObserver().removeOnPreDrawListener(this);
		// Set before the ripple starts, so onBackPressed ignores presses until the RippleView
		// reports a reset.
		activity.waveRunning = true;
		activity.rippleView.startRippleIn(activity.startX, activity.startY);
		final com.nineoldandroids.animation.ObjectAnimator ofFloat = com.nineoldandroids.animation.ObjectAnimator.ofFloat(activity.contentView, "alpha", new float[]{0.0F, 1.0F});
		ofFloat.setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator());
		ofFloat.setDuration(600L);
		ofFloat.start();
		return true;
	}
}
