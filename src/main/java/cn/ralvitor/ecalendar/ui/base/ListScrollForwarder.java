/*
 * Passes both AbsListView scroll callbacks to the MyListView's scrollListener when one is set.
 * Before forwarding each onScroll, it records the first visible item on the list view.
 */
package cn.ralvitor.ecalendar.ui.base;

import android.widget.AbsListView;

final class ListScrollForwarder implements AbsListView.OnScrollListener {
    final MyListView listView;
    ListScrollForwarder(final MyListView listView) {
        super();
        this.listView = listView;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (listView.scrollListener != null) {
            listView.scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public final void onScroll(final AbsListView view, final int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Stores the first visible item index, not a scroll-state constant. This runs even when no
        // listener is set.
        listView.scrollState = firstVisibleItem;
        if (listView.scrollListener != null) {
            listView.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
