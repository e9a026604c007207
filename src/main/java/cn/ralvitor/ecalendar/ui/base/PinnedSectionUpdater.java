/*
 * Runnable that, when run, calls updatePinnedSection on the PinnedSectionListView it holds.
 */
package cn.ralvitor.ecalendar.ui.base;

final class PinnedSectionUpdater implements Runnable {
	final PinnedSectionListView listView;

	PinnedSectionUpdater(PinnedSectionListView listView) {
		this.listView = listView;
	}

	@Override
	public final void run() {
		listView.updatePinnedSection();
	}
}
