/*
 * Waits for a hide animation on one cached contact row to finish, then sets that row's action
 * layout to GONE. Start and cancel do nothing, so only the end callback hides it.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.view.View;

final class TabItemHideListener extends com.nineoldandroids.animation.AnimatorListenerAdapter { 
	final TabContactAdapter owner;
	final TabContactRowHolder holder;

	TabItemHideListener(TabContactAdapter adapter, TabContactRowHolder rowHolder) {
		owner = adapter;
		holder = rowHolder;
	}

	@Override
	public final void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
	}

	@Override
	public final void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
		// GONE is what ActionToggleClickListener reads as closed.
		holder.contentLayout.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
	}
}
