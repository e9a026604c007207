package cn.ralvitor.ecalendar.ui.base;

import android.view.ViewTreeObserver;

final class RippleStartDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final RippleBaseActivity activity;

	RippleStartDrawListener(RippleBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onPreDraw() {
		// Removes itself first so the entry ripple starts only once. waveRunning then blocks back
		// until onRippleReset, and returning true lets this frame draw.
		activity.contentView.getViewTreeObserver().removeOnPreDrawListener(this);
		activity.waveRunning = true;
		activity.rippleView.startRippleIn(activity.startX, activity.startY);
		final com.b.a.t ofFloat = com.b.a.t.a(activity.contentView, "alpha", new float[]{0.0F, 1.0F});
		ofFloat.a(new android.support.v4.view.b.b_2());
		ofFloat.b(600L);
		ofFloat.a();
		return true;
	}
}
