/*
 * Each run requests a new layout of the held HorizontalListView, letting that request be posted
 * for later.
 */
package cn.ralvitor.ecalendar.ui.base;

final class HorizontalLayoutRunnable implements Runnable {
    final HorizontalListView listView;

    HorizontalLayoutRunnable(final HorizontalListView listView) {
        super();
        this.listView = listView;
    }

    @Override
    public final void run() {
        listView.requestLayout();
    }
}
