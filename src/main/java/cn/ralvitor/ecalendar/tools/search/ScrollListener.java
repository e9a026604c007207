/*
 * Reacts to scrolling of the result list. It tells the adapter whether a fling is under way, hides
 * the soft keyboard once the user scrolls, and starts loading the next page when the end of the
 * list is reached.
 */
package cn.ralvitor.ecalendar.tools.search;

import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

final class ScrollListener implements AbsListView.OnScrollListener {
	ScrollListener(SearchBarView searchBar) {
		this.searchBar = searchBar;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// States follow AbsListView: 0 is idle, 1 is touch scroll and 2 is fling. Only a fling
		// leaves the adapter flagged as scrolling and skips the refresh.
		switch (scrollState) {
		case 0://根本没有滑动
			searchBar.dataListener.setScrolling(false);
			searchBar.dataListener.notifyDataSetChanged();
			break;
		case 2://惯性滑动
			searchBar.dataListener.setScrolling(true);
			((InputMethodManager) searchBar.activity.getSystemService("input_method")).hideSoftInputFromWindow(searchBar.searchEditText.getWindowToken(), 0);
			break;
		case 1://正在滑动
			searchBar.dataListener.setScrolling(false);
			searchBar.dataListener.notifyDataSetChanged();
			((InputMethodManager) searchBar.activity.getSystemService("input_method")).hideSoftInputFromWindow(searchBar.searchEditText.getWindowToken(), 0);
			break;
		}
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int count = searchBar.dataListener == null ? 0 : searchBar.dataListener.getCount();
		// The last visible position equals the result count when the row after the last result
		// comes into view; while hasMore is true, the footer takes that position. The searching
		// check skips the load while a search is marked as in progress.
		if ((count == searchBar.searchAllListView.getLastVisiblePosition()) && (searchBar.hasMore) && (!searchBar.searching)) {
			new Thread(new LoadMoreTask(this)).start();
		}
	}

	final SearchBarView	searchBar;
}
