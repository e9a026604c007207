/*
 * Forwards both scroll callbacks to the PinnedSectionListView's scrollListener. After each scroll
 * it refreshes the pinned section header, but only when the list has an adapter and visible rows.
 * The header is updated for the first visible item and then invalidated so the next draw shows it.
 */
package cn.ralvitor.ecalendar.ui.base;

import android.widget.AbsListView;
import android.widget.ListAdapter;

final class PinnedScrollForwarder implements AbsListView.OnScrollListener {
    final PinnedSectionListView listView;
    PinnedScrollForwarder(final PinnedSectionListView listView) {
        super();
        this.listView = listView;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (null != listView.scrollListener) {
            listView.scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (null != this.listView.scrollListener) {
            this.listView.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }


        final ListAdapter adapter = this.listView.getAdapter();
        // An empty or not yet laid out list reports zero visible items and skips header work.
        if (adapter != null && visibleItemCount != 0) {

            adapter.getItemViewType(firstVisibleItem);


            // Prepared before updateSectionHeader so the header lookup uses the current adapter.
            PinnedSectionListView.prepareAdapter(adapter);

            this.listView.updateSectionHeader(firstVisibleItem);

            this.listView.invalidateHeader();
        }
    }
}
