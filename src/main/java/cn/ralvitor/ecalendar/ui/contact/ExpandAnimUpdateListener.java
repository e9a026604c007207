/*
 * Grows and fades in the action strip on each frame of the 0-to-1 expand animation started in
 * ActionToggleClickListener. It writes into the same layout params that ExpandAnimListener zeroed
 * at the start.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.widget.LinearLayout;

final class ExpandAnimUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
	final TabContactAdapter owner;
	final android.widget.LinearLayout.LayoutParams params;
	/**
	 * Full strip height in pixels, read from the tab_contact_action_height dimension.
	 */
	final int targetHeight;
	final LinearLayout layout;

	ExpandAnimUpdateListener(TabContactAdapter adapter, android.widget.LinearLayout.LayoutParams params, int targetHeight, LinearLayout layout) {
		owner = adapter;
		this.params = params;
		this.targetHeight = targetHeight;
		this.layout = layout;
	}

	@Override
	public final void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator valueanimator) {
		// Height is the current value times the target height, e.g. 0.25 × 120 gives 30 px. The
		// same value is passed to ViewHelper.setAlpha.
		params.height = (int)(((Float)valueanimator.getAnimatedValue()).floatValue() * (float)targetHeight);
		// Reassigning the params is what applies the new height to the layout.
		layout.setLayoutParams(params);
		com.nineoldandroids.view.ViewHelper.setAlpha(layout, ((Float)valueanimator.getAnimatedValue()).floatValue());
	}
}
