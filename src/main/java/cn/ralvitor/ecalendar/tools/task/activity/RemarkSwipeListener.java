/*
 * Swipe state callback for the user's own text remark row. It recolors the row's background as a
 * swipe starts and ends, and records the row on the adapter.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.ui.base.views.swipelayout.SwipeLayout;

import im.ecloud.ecalendar.pro.R;

final class RemarkSwipeListener implements cn.ralvitor.ecalendar.ui.base.views.swipelayout.SwipeStateListener {
	private final RemarkListAdapter adapter;
	private final RemarkSwipeHolder holder;

	RemarkSwipeListener(RemarkListAdapter adapter, RemarkSwipeHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}
	
	@Override
	public void onOpen(SwipeLayout paramSwipeLayout) {
		
	}

	@Override
	public void onClose(SwipeLayout paramSwipeLayout) {
		// onStart turns the row white and onClose restores color_fafafa, so a row is white only
		// while it is being swiped. On close, the row is also stored as the adapter's
		// openSwipeLayout.
		holder.swipeLayout.setBackgroundColor(adapter.activity.getResources().getColor(R.color.color_fafafa));
		adapter.openSwipeLayout = holder.swipeLayout;
	}

	@Override
	public void onStart() {
		holder.swipeLayout.setBackgroundColor(adapter.activity.getResources().getColor(R.color.white));
		
	}
}
