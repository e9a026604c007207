/*
 * Drives paging and the back-to-top button for the details list. onScroll records the first
 * visible row and the row just past the last visible one. When scrolling stops at the end of the
 * loaded comments and more pages remain, the next page is requested.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.widget.AbsListView;

final class DetailScrollListener implements AbsListView.OnScrollListener {
    private final FeedBackDetailsActivity activity;

    DetailScrollListener(final FeedBackDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // 0 is SCROLL_STATE_IDLE, so these checks run only once the list settles.
        if (scrollState == 0) {
            // visibleEnd holds the index just past the last visible row, set in onScroll.
            // isFirstLoad is true while a fetch runs, which blocks overlapping loads.
            if (this.activity.visibleEnd >= this.activity.comments.size() && this.activity.listPage < this.activity.listTotal && !this.activity.isFirstLoad) {
                // For example, listPage 2 of listTotal 4 requests page 3, which arrives as message
                // 4 and is appended.
                FeedBackDetailsActivity.startCommentRequest(this.activity, this.activity.appContext, this.activity.topicId, this.activity.listPage + 1);
            }
            // currentPage holds firstVisibleItem, so the button appears once the top row is past
            // index 5. 0 and 8 are View.VISIBLE and View.GONE.
            if (this.activity.currentPage > 5) {
                this.activity.backTopButton.setVisibility(0);
            } else {
                this.activity.backTopButton.setVisibility(8);
            }
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.activity.currentPage = firstVisibleItem;
        this.activity.visibleEnd = firstVisibleItem + visibleItemCount;
    }
}
