/*
 * Keeps the activity in step with the weather pager: a selection updates gesture handling, the
 * indicator and the presenter, and the start of a drag aligns page scroll positions.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.support.v4.view.ViewPager;

final class WeatherPageChangeListener implements ViewPager.OnPageChangeListener {
    final WeatherMainActivity activity;

	WeatherPageChangeListener(WeatherMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
		// Gestures stay on only for the first page.
		this.activity.setGestureEnabled(position == 0);
		this.activity.indicatorView.selectPoint(position);
		this.activity.presenter.selectPage(position);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            // Lines every other page up with the current page's vertical scroll before neighbours
            // slide into view.
            this.activity.presenter.syncPageAlpha();
        }
    }
}
