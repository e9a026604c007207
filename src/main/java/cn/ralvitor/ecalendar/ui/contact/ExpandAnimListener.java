/*
 * Prepares the action strip when its expand animation begins; cancel and end do nothing.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.view.View;
import android.widget.LinearLayout;

final class ExpandAnimListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
	final TabContactAdapter owner;
	final android.widget.LinearLayout.LayoutParams params;
	final LinearLayout layout;

	ExpandAnimListener(TabContactAdapter adapter, android.widget.LinearLayout.LayoutParams params, LinearLayout layout) {
		owner = adapter;
		this.params = params;
		this.layout = layout;
	}

	@Override
	public final void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
	}

	@Override
	public final void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
	}

	@Override
	public final void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
		// Height is zeroed before the strip becomes visible, so it appears from zero and
		// ExpandAnimUpdateListener grows it from there.
		params.height = 0;
		layout.setLayoutParams(params);
		layout.setVisibility(View.VISIBLE);
	}
}
