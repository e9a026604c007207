/*
 * Sets the fragment's cancel button width to each frame of an animation. The animator must produce
 * Integer values, or the cast throws.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.widget.RelativeLayout;

final class WidthAnimListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
	final ContactFragment owner;

	WidthAnimListener(ContactFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator valueanimator) {
		RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) owner.cancelButton.getLayoutParams();
		layoutparams.width = ((Integer) valueanimator.getAnimatedValue()).intValue();
		owner.cancelButton.setLayoutParams(layoutparams);
	}
}
