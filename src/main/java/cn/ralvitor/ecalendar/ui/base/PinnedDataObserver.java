/*
 * Any adapter change or invalidation makes the held PinnedSectionListView rebuild its sections;
 * both callbacks do identical work.
 */
package cn.ralvitor.ecalendar.ui.base;

import android.database.DataSetObserver;

final class PinnedDataObserver extends DataSetObserver {
    final PinnedSectionListView listView;
    PinnedDataObserver(final PinnedSectionListView listView) {
        super();
        this.listView = listView;
    }
    @Override
    public final void onChanged() {
        this.listView.refreshSections();
    }

    @Override
    public final void onInvalidated() {
        this.listView.refreshSections();
    }
}
