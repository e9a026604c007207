/*
 * Callbacks from VerticalPagerView for a drag starting and for the page reached once scrolling
 * settles.
 */
package cn.ralvitor.ecalendar.ui.base;

public interface PagerScrollListener {
	void onPagerSettled(int idx);

	void onPagerDragStart(int currentPage);
}
