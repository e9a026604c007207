/*
 * Animates a view growing from zero to a target height while fading in, the reverse of the
 * collapse animation in this package.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

final class CountDownExpandAnimation extends Animation {
	final View view;
	final int targetHeight;
	final DuociDetailActivity activity;

	CountDownExpandAnimation(DuociDetailActivity activity, View v, int targetHeight) {
		this.activity = activity;
		view = v;
		this.targetHeight = targetHeight;
	}

	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation t) {
		// Alpha equals the elapsed fraction, so the view goes from transparent to opaque.
		CalendarUtils.applyViewAlpha(view, interpolatedTime);
		// The first frame forces height 0 before making the view visible, so it starts from
		// nothing. Later frames set height to targetHeight times time, truncated, e.g. 300 at 0.5
		// gives 150.
		if (interpolatedTime == 0.0f) {
			LayoutParams layoutparams = view.getLayoutParams();
			layoutparams.height = 0;
			view.requestLayout();
			view.setVisibility(View.VISIBLE);
		} else {
			LayoutParams layoutparams = view.getLayoutParams();
			layoutparams.height = (int) (targetHeight * interpolatedTime);
			view.requestLayout();
		}
	}

	@Override
	public final boolean willChangeBounds() {
		return true;
	}
}
