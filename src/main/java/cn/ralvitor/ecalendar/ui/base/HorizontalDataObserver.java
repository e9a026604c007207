/*
 * Observes the HorizontalListView's adapter. A data change resets adapter state while holding the
 * list view's monitor, the same lock the scroll handler uses for the offset. Invalidation performs
 * a full reset instead; both then redraw and request a layout.
 */
package cn.ralvitor.ecalendar.ui.base;

import android.database.DataSetObserver;

final class HorizontalDataObserver extends DataSetObserver {
    final HorizontalListView listView;
    
    HorizontalDataObserver(final HorizontalListView listView) {
        super();
        this.listView = listView;
    }

    @Override
    public final void onChanged() {
        synchronized (listView) {
            listView.resetAdapterState();
        }
        listView.invalidate();
        listView.requestLayout();
    }

    @Override
    public final void onInvalidated() {
        listView.reset();
        listView.invalidate();
        listView.requestLayout();
    }
}
