/*
 * Screen contract the presenter drives: it installs the pager adapter, sets page, title,
 * background and indicator, switches empty, progress and loading states, and creates pages.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;

interface WeatherMainView {
	void setPagerAdapter(PagerAdapter pagerAdapter);
	void setCurrentPage(int currentPage);
	void setBackground(Drawable background, boolean animate);
	void setTitle(String title);
	void setPageCount(int count, int currentIndex);
	void refreshViews();
	void showEmpty();
	void showProgress();
	void showLoading();
	WeatherDetailView createPage();
}
