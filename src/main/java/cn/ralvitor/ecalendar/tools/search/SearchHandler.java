/*
 * Runs search UI updates on the handler's thread, selected by message code. Code 1 carries the
 * typed text after the 300 ms debounce and either starts a search or restores the idle view. Code
 * 4 carries a loaded page, merges it into results, and then posts 2 for a first page or 3 for a
 * later one. Code 2 shows the list or the empty view and manages the loading footer; code 3
 * refreshes the list after a later page.
 */
package cn.ralvitor.ecalendar.tools.search;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.tools.search.adapter.SearchResultAdapter;

import java.util.ArrayList;

final class SearchHandler extends Handler {
	SearchHandler(SearchBarView searchBar) {
		this.searchBar = searchBar;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:// 键盘敲下的keyEvent
			// While a search is running, the text is re-posted after another 300 ms instead of
			// being dropped, so the latest input is still searched.
			if (searchBar.searching) {
				Message detail = obtainMessage(1);
				detail.obj = msg.obj;
				searchBar.handler.sendMessageDelayed(detail, 300);
			} else {
				// For blank or whitespace-only text, a selected category is reselected. With no
				// category, the results are cleared, the list and empty view are hidden, and the
				// history is shown.
				if (TextUtils.isEmpty(msg.obj.toString().trim())) {
					if (searchBar.selectedCategory != -1)
						searchBar.selectCategory(searchBar.selectedCategory, true);
					else {
						searchBar.results.clear();
						if (searchBar.dataListener != null)
							searchBar.dataListener.setItems(searchBar.results);
						searchBar.searchAllListView.setVisibility(View.GONE);
						searchBar.emptyView.setVisibility(View.GONE);
						searchBar.refreshHistory();
						ApplicationManager.debugMode = false;
						ApplicationManager.appReady = true;
					}
				} else {
					String keyword = msg.obj.toString();
					searchBar.search(keyword);
				}
			}
			break;
		case 2:// 搜索完成
			searchBar.historyLayout.setVisibility(View.GONE);
			if (searchBar.results.size() == 0) {
				searchBar.searchAllListView.setVisibility(View.GONE);
				searchBar.emptyView.setVisibility(View.VISIBLE);
				ApplicationManager.debugMode = false;
				ApplicationManager.appReady = true;
			} else {
				searchBar.emptyView.setVisibility(View.GONE);
				ApplicationManager.debugMode = true;
				searchBar.searchAllListView.setVisibility(View.VISIBLE);
				ApplicationManager.appReady = false;
				if (searchBar.dataListener == null) {
					searchBar.dataListener = new SearchResultAdapter(searchBar.results, searchBar.activity, searchBar.settingsManager);
					searchBar.searchAllListView.setAdapter(searchBar.dataListener);
				} else
					searchBar.dataListener.setItems(searchBar.results);
				if (searchBar.hasMore) {
					// Checking the footer count keeps the footer from being added twice when
					// first-page results arrive again.
					if (searchBar.searchAllListView.getFooterViewsCount() <= 0) {
						searchBar.searchAllListView.addFooterView(searchBar.footerView);
						searchBar.loadingView.start();
					}
				} else if (!searchBar.hasMore) {
					if (searchBar.searchAllListView.getFooterViewsCount() > 0) {
						searchBar.searchAllListView.removeFooterView(searchBar.footerView);
					}
				}
			}
			break;
		case 3:// 加载完更多数据
			if (searchBar.dataListener != null)
				searchBar.dataListener.setItems(searchBar.results);
			if (!searchBar.hasMore) {
				if (searchBar.searchAllListView.getFooterViewsCount() > 0) {
					searchBar.searchAllListView.removeFooterView(searchBar.footerView);
				}
			}
			break;
		case 4:
			// arg1 is the page number. Page 1 or lower replaces the results and later pages
			// append; for example, page 3 adds its items after those of pages 1 and 2.
			int pageNo = msg.arg1;
			searchBar.allResults = (ArrayList<CalendarEvent>) msg.obj;
			searchBar.insertMonthHeaders();
			if (searchBar.allResults != null) {
				if (pageNo <= 1)
					searchBar.results.clear();
				searchBar.results.addAll(searchBar.allResults);
			}
			searchBar.allResults.clear();
			searchBar.resetSearchState();
			if (pageNo <= 1)
				searchBar.handler.sendEmptyMessage(2);
			else
				searchBar.handler.sendEmptyMessage(3);
			break;
		}
	}

	final SearchBarView		searchBar;

}
