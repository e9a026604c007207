/*
 * Base activity that can open and close with a ripple. onCreate reads the ripple origin and enable
 * flag from the launching intent. In ripple mode, setContentView layers the layout over a
 * full-size RippleView and defers the entry ripple to a pre-draw listener. Back then starts the
 * exit ripple and a fade-out, and the activity finishes only when the RippleView calls
 * onRippleExit.
 */
package cn.ralvitor.ecalendar.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cn.ralvitor.ecalendar.ui.base.views.RippleCallback;
import cn.ralvitor.ecalendar.ui.base.views.RippleView;

public class RippleBaseActivity extends EFragmentActivity implements RippleCallback {

	View contentView;
	RippleView rippleView;
	float startX;
	float startY;
	/**
	 * True during the entry ripple until onRippleReset; back presses are ignored meanwhile.
	 */
	boolean waveRunning = false;
	/** 正在执行关闭动画, 与waveRunning相互独立 */
	private boolean closing = false;
	private boolean rippleEnabled = false;
	private FrameLayout rootLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Missing extras put the ripple origin at 0,0.
		startX = intent.getIntExtra("ripple_start_x", 0);
		startY = intent.getIntExtra("ripple_start_y", 0);
		rippleEnabled = intent.getBooleanExtra("ripple_enable", false);
	}

	@Override
	public void setContentView(int layoutResID) {
		// rippleEnabled is only set in onCreate, so ripple mode applies only when this runs after
		// it.
		if (rippleEnabled) {
			rootLayout = new FrameLayout(this);
			rippleView = new RippleView(getApplicationContext());
			rippleView.callback = this;
			// Added first, so the RippleView sits beneath the inflated content in the FrameLayout.
			rootLayout.addView(rippleView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			contentView = LayoutInflater.from(this).inflate(layoutResID, null);
			rootLayout.addView(contentView);
			setContentView(rootLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			contentView.getViewTreeObserver().addOnPreDrawListener(new RippleStartDrawListener(this));
		} else {
			super.setContentView(layoutResID);
		}
	}

	@Override
	public final void onRippleReset() {
		waveRunning = false;
	}

	@Override
	public final void onRippleExit() {
		closing = false;
		finish();
	}

	@Override
	public void onBackPressed() {
		if (rippleEnabled) {
			if (!waveRunning && !closing) {
				closing = true;
				rippleView.startRippleOut(startX, startY);
				final com.nineoldandroids.animation.ObjectAnimator ofFloat = com.nineoldandroids.animation.ObjectAnimator.ofFloat(contentView, "alpha", new float[]{1.0F, 0.0F});
				ofFloat.setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator());
				ofFloat.setDuration(200L);
				ofFloat.start();
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void finish() {
		super.finish();
		if (rippleEnabled) {
			// Zero animation resources remove the window transition, so the ripple is the only
			// visible close effect.
			overridePendingTransition(0, 0);
		}
	}

}
