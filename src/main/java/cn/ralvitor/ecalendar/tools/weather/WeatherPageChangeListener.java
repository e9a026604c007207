package cn.ralvitor.ecalendar.tools.weather;

import android.support.v4.view.ViewPager;

final class WeatherPageChangeListener implements ViewPager.OnPageChangeListener {
    final WeatherMainActivity activity;

	WeatherPageChangeListener(WeatherMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageScrolled(int i, float f, int i2) {
	}

	@Override
	public final void onPageSelected(int i) {
		this.activity.setGestureEnabled(i == 0);
		this.activity.indicatorView.selectPoint(i);
		this.activity.presenter.selectPage(i);
	}

	@Override
	public final void onPageScrollStateChanged(int i) {
        // State 1 is dragging. The other pages are scrolled to the current page's vertical offset
        // so neighbouring pages line up during the swipe.
        if (i == 1) {
            this.activity.presenter.syncPageAlpha();
        }
    }
}
