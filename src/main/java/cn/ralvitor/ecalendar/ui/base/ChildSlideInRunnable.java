package cn.ralvitor.ecalendar.ui.base;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;

/**
 * Moves each child of the group up from below the visible area to its stacked position.
 */
final class ChildSlideInRunnable implements Runnable {
	final ScrollInAnimViewGroup group;

	ChildSlideInRunnable(ScrollInAnimViewGroup animViewGroup) {
		group = animViewGroup;
	}

	@Override
	public final void run() {
		com.b.a.d set = new com.b.a.d();
		ArrayList<com.b.a.a_2> animatorList = new ArrayList<com.b.a.a_2>();
		int hei = group.getMeasuredHeight();
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			// hei is the group height minus the heights of earlier children. Example: group 300,
			// first child 100; child 0 moves -300 to top 0, child 1 moves -200 to top 100.
			com.b.a.t animator = com.b.a.t.a(child, "translationY", new float[]{0.0F, -hei}).b(200L);
			animator.a(new DecelerateInterpolator(2.0F));
			animator.d(i * 100);
			animatorList.add(animator);
			hei -= child.getMeasuredHeight();
		}
		set.a(animatorList);
		set.a();
	}
}
