/*
 * Builds and starts a staggered slide-up animation for every child of a ScrollInAnimViewGroup,
 * which posts it after laying those children out below its bottom edge.
 */
package cn.ralvitor.ecalendar.ui.base;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;

final class ChildSlideInRunnable implements Runnable {
	final ScrollInAnimViewGroup group;

	ChildSlideInRunnable(ScrollInAnimViewGroup animViewGroup) {
		group = animViewGroup;
	}

	@Override
	public final void run() {
		com.nineoldandroids.animation.AnimatorSet set = new com.nineoldandroids.animation.AnimatorSet();
		ArrayList<com.nineoldandroids.animation.Animator> animatorList = new ArrayList<com.nineoldandroids.animation.Animator>();
		// hei starts at the group's full height and shrinks by each child's height, so each child
		// lands just below the previous one; e.g. group 300 with children 100 and 200 gives
		// translations -300 then -200.
		int hei = group.getMeasuredHeight();
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			com.nineoldandroids.animation.ObjectAnimator animator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(child, "translationY", new float[]{0.0F, -hei}).setDuration(200L);
			animator.setInterpolator(new DecelerateInterpolator(2.0F));
			// Each child starts 100 ms after the one before it, so three children begin at 0, 100
			// and 200 ms.
			animator.setStartDelay(i * 100);
			animatorList.add(animator);
			hei -= child.getMeasuredHeight();
		}
		set.playTogether(animatorList);
		set.start();
	}
}
