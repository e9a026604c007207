/*
 * Paging and back-to-top control for the feedback list, working like DetailScrollListener.
 * onScroll records row positions, and when scrolling stops at the end of threadList, the next page
 * is requested from threadDataManager.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.view.View;
import android.widget.AbsListView;

final class ListScrollListener implements AbsListView.OnScrollListener {
    private final FeedBackListActivity activity;

    ListScrollListener(FeedBackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 0 is SCROLL_STATE_IDLE, so the checks run only after scrolling stops.
        if (scrollState == 0) {
            // visibleEnd is the index just past the last visible row. Loading stops once
            // loadedCount reaches pageSize. isLoading prevents overlapping requests.
            if (this.activity.visibleEnd >= this.activity.threadList.size() && this.activity.loadedCount < this.activity.pageSize && !this.activity.isLoading) {
                // For example, loadedCount 2 with pageSize 5 requests page 3.
                this.activity.threadDataManager.loadFeedbackList(2, this.activity.context, this.activity.loadedCount + 1, this.activity);
            }
            // pageIndex holds the first visible row, so the button shows once the list is scrolled
            // past row 5.
            if (this.activity.pageIndex > 5) {
                this.activity.backToTopView.setVisibility(View.VISIBLE);
            } else {
                this.activity.backToTopView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.activity.pageIndex = firstVisibleItem;
        this.activity.visibleEnd = firstVisibleItem + visibleItemCount;
    }
}
