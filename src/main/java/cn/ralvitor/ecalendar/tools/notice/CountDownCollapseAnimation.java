/*
 * Animates a view shrinking from a given height to nothing while fading out, then hides it on the
 * last frame.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

final class CountDownCollapseAnimation extends Animation {

	final DuociDetailActivity activity;
	final View view;
	final int startHeight;

	CountDownCollapseAnimation(DuociDetailActivity activity, View v, int startHeight) {
		this.activity = activity;
		view = v;
		this.startHeight = startHeight;
	}

	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation t) {
		// The final frame sets the view GONE so it stops taking layout space. Earlier frames scale
		// the height linearly, e.g. startHeight 200 at time 0.25 gives 200 - 50 = 150.
		if (interpolatedTime == 1) {
			view.setVisibility(View.GONE);
		} else {
			LayoutParams layoutparams = view.getLayoutParams();
			layoutparams.height = startHeight - (int) (startHeight * interpolatedTime);
			view.requestLayout();
		}
		// Alpha runs from 1 at the start down to 0 at the end.
		CalendarUtils.applyViewAlpha(view, 1.0f - interpolatedTime);
	}

	@Override
	public final boolean willChangeBounds() {
		return true;
	}
}
