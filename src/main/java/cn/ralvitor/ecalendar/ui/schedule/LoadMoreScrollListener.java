/*
 * Scroll listener for the message list. When scrolling settles with the last row visible and more
 * pages are expected, it requests the next page. When a drag begins after an idle period, it
 * refreshes the whole adapter.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import android.support.v7.widget.RecyclerView;

final class LoadMoreScrollListener extends android.support.v7.widget.RecyclerView.OnScrollListener {
    final NewMessageActivity activity;
    private boolean isIdle;

    LoadMoreScrollListener(NewMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // In RecyclerView, state 1 is dragging and 0 is idle; the isIdle flag limits the full
        // refresh to one per drag that follows an idle stop.
        if (newState == 1 && this.isIdle) {
            this.activity.adapter.notifyDataSetChanged();
            this.isIdle = false;
        } else if (newState == 0) {
            this.isIdle = true;
            int count = this.activity.adapter.getItemCount();
            // With 20 items, the next page loads only when position 19 is the last one visible.
            if (this.activity.layoutManager.findLastVisibleItemPosition() == count - 1 && this.activity.hasMore) {
                NewMessageActivity.loadPage(this.activity, this.activity.pageIndex + 1);
            }
        }
    }
}
