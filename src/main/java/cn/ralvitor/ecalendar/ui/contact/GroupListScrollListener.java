/*
 * Loads the next page of groups when the list comes to rest with its last item shown and
 * GroupListActivity still allows more pages.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.support.v7.widget.RecyclerView;

final class GroupListScrollListener extends
		RecyclerView.OnScrollListener {
	private boolean wasIdle;
	final GroupListActivity activity;

	GroupListScrollListener(GroupListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		if (newState == RecyclerView.SCROLL_STATE_DRAGGING && wasIdle) {
			wasIdle = false;
		} else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
			wasIdle = true;
			int visibleCount = activity.layoutManager.getItemCount();
			int totalCount = activity.layoutManager.findLastVisibleItemPosition();
			// visibleCount holds the item total and totalCount the last visible position, so with
			// 20 items the load fires once position 19 is on screen.
			if (totalCount == visibleCount - 1 && activity.enabled) {
				activity.loadGroups(activity.page, true);
			}
		}
	}
}
