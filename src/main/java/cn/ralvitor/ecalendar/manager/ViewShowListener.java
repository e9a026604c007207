package cn.ralvitor.ecalendar.manager;

import android.view.View;

import com.widget.animation.AnimationHandle;
import com.widget.animation.AnimationListener;

final class ViewShowListener implements AnimationListener {
	final View deservedView;

	ViewShowListener(View view) {
		this.deservedView = view;
	}

	@Override
	public final void onCancel() {
	}

	@Override
	public final void onStart(AnimationHandle animator) {
		// Sets the view VISIBLE (0) at both start and end of the animation. A cancel leaves it
		// unchanged.
		this.deservedView.setVisibility(0);
	}

	@Override
	public final void onEnd(AnimationHandle animator) {
		this.deservedView.setVisibility(0);
	}
}
