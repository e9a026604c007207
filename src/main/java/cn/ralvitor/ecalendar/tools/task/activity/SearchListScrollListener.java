/*
 * Scroll listener for the search result list. It reacts only when the list comes to rest, asking
 * the activity for the statuses of the visible results. Per-frame scroll events are ignored.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.widget.AbsListView;

final class SearchListScrollListener implements AbsListView.OnScrollListener {
    final SelectLocalContactActivity activity;

    SearchListScrollListener(SelectLocalContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int scrollState) {
        // Search result statuses are requested only after scrolling stops.
        if (scrollState == SCROLL_STATE_IDLE)
            activity.requestVisibleSearchStatus();
    }

    @Override
    public void onScroll(AbsListView abslistview, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
