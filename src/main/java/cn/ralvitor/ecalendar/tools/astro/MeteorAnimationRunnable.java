/*
 * Runs on the main thread and starts a flight animation for each meteor index it was given. It
 * makes each view visible and attaches a listener that hides it again afterwards.
 */
package cn.ralvitor.ecalendar.tools.astro;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

final class MeteorAnimationRunnable implements Runnable {
	final HoroscopeActivity activity;
	private final int[] meteorIndexes;
	
	MeteorAnimationRunnable(HoroscopeActivity horoscopeActivity, int[] iArray) {
		this.activity = horoscopeActivity;
		this.meteorIndexes = iArray;
	}
	
	@Override
	public final void run() {
		for (int i = 0; i < this.meteorIndexes.length; i++) {
			ImageView imageView = activity.meteorViews[this.meteorIndexes[i]];
			imageView.setVisibility(View.VISIBLE);
			// Moves the view 600 px left and 600 px down from where it sits, over 1.5 seconds,
			// speeding up as it goes.
			TranslateAnimation animation = new TranslateAnimation(0, -600, 0, 600);
			animation.setDuration(1500);
			animation.setInterpolator(new AccelerateInterpolator());
			animation.setAnimationListener(new MeteorAnimationListener(activity, imageView));
			imageView.startAnimation(animation);
		}
	}
}
