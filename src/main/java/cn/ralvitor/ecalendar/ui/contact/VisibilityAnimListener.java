/*
 * Keeps the fragment's cancel button visible but unclickable while an animation runs. When the
 * animation ends, it hides the button and makes it clickable again; cancel does nothing.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.view.View;

final class VisibilityAnimListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
	final ContactFragment owner;

	VisibilityAnimListener(ContactFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
	}

	@Override
	public final void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
		owner.cancelButton.setVisibility(View.GONE);
		// Clickability is restored while the button is GONE, so it responds when shown again.
		owner.cancelButton.setClickable(true);
	}

	@Override
	public final void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
		owner.cancelButton.setVisibility(View.VISIBLE);
		owner.cancelButton.setClickable(false);
	}
}
