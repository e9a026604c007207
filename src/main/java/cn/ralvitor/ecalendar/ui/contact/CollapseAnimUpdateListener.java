/*
 * Shrinks and fades a row's action strip on each frame of the 1-to-0 animation that
 * TabContactAdapter.collapseActions starts.
 */
package cn.ralvitor.ecalendar.ui.contact;

final class CollapseAnimUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
	final TabContactAdapter owner;
	final android.widget.LinearLayout.LayoutParams params;
	final int startHeight;
	final TabContactRowHolder holder;

	CollapseAnimUpdateListener(TabContactAdapter adapter, android.widget.LinearLayout.LayoutParams params, int startHeight,
			TabContactRowHolder rowHolder) {
		owner = adapter;
		this.params = params;
		this.startHeight = startHeight;
		holder = rowHolder;
	}

	@Override
	public final void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator valueanimator) {
		// Height scales with the animated value, e.g. 0.5 × 120 gives 60 px, and the same value
		// sets alpha, so the strip fades as it shrinks.
		params.height = (int)(((Float)valueanimator.getAnimatedValue()).floatValue() * (float)startHeight);
		holder.contentLayout.setLayoutParams(params);
		com.nineoldandroids.view.ViewHelper.setAlpha(holder.contentLayout, ((Float)valueanimator.getAnimatedValue()).floatValue());
	}
}
