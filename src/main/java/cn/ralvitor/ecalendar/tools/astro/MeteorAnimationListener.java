/*
 * Hides a meteor view once its flight animation ends, so each meteor is visible only while it
 * moves; start and repeat do nothing.
 */
package cn.ralvitor.ecalendar.tools.astro;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

final class MeteorAnimationListener implements Animation.AnimationListener {
	
	final HoroscopeActivity activity;
	final ImageView view;
	
	MeteorAnimationListener(HoroscopeActivity horoscopeActivity, ImageView imageView) {
		activity = horoscopeActivity;
		view = imageView;
	}
	
	@Override
	public final void onAnimationStart(Animation animation) {
		
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) {
		view.setVisibility(View.GONE);
	}
	
	@Override
	public final void onAnimationRepeat(Animation animation) {
		
	}
}
