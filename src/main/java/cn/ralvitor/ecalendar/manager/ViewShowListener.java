/*
 * Animation listener that makes its view visible both when the animation starts and when it ends.
 * A cancel leaves visibility unchanged.
 */
package cn.ralvitor.ecalendar.manager;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

final class ViewShowListener extends AnimatorListenerAdapter {
	final View deservedView;

	ViewShowListener(View view) {
		this.deservedView = view;
	}

	@Override
	public final void onAnimationCancel(Animator animator) {
	}

	@Override
	public final void onAnimationStart(Animator animator) {
		// 0 is View.VISIBLE, so the view shows for the animation's whole run.
		this.deservedView.setVisibility(0);
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
		this.deservedView.setVisibility(0);
	}
}
