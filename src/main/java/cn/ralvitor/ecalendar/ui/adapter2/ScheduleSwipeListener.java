/*
 * Swipe-state callbacks for a schedule row: only onClose does work, logging a "weekView"
 * "itemSlide" stat. ScheduleViewHolder.bind adds one instance per holder.
 */
package cn.ralvitor.ecalendar.ui.adapter2;

import cn.ralvitor.ecalendar.manager.EventStats;
import cn.ralvitor.ecalendar.ui.base.views.swipelayout.SwipeLayout;
import cn.ralvitor.ecalendar.ui.base.views.swipelayout.SwipeStateListener;

final class ScheduleSwipeListener implements SwipeStateListener {
	
	final ScheduleViewHolder owner;

	ScheduleSwipeListener(ScheduleViewHolder owner) {
		this.owner = owner;
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onClose(SwipeLayout layout) {
		EventStats.logEvent("weekView", "itemSlide");
	}

	@Override
	public final void onOpen(SwipeLayout layout) {
	}
}
