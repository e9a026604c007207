/*
 * Tracks how far the hourly list has scrolled, and when scrolling stops, asks the owner's
 * ScrollSmoothHandler to snap the offset to a whole number of cells.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.os.Message;
import android.support.v7.widget.RecyclerView;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

final class HourlyScrollListener extends RecyclerView.OnScrollListener {
    final HourlyWeatherView owner;

	HourlyScrollListener(HourlyWeatherView owner) {
		this.owner = owner;
	}

    @Override
	public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		if (newState == RecyclerView.SCROLL_STATE_IDLE) {
			// snap to the nearest item once scrolling stops
			int remainder = owner.scrollOffset % ((owner.context.getResources().getDisplayMetrics().widthPixels - (CalendarUtils.dipToPx(owner.context, 0.0f) * 2)) / 5);
			// Rounds to the nearer cell boundary: with 216 px cells, offset 300 leaves 84, under
			// half, so it moves -84; offset 400 leaves 184 and moves +32.
			int snapDistance = remainder < ((owner.context.getResources().getDisplayMetrics().widthPixels - (CalendarUtils.dipToPx(owner.context, 0.0f) * 2)) / 5) / 2 ? 0 - remainder : ((owner.context.getResources().getDisplayMetrics().widthPixels - (CalendarUtils.dipToPx(owner.context, 0.0f) * 2)) / 5) - remainder;
			Message snapMessage = owner.scrollHandler.obtainMessage();
			snapMessage.arg1 = snapDistance;
			snapMessage.what = 1;
			// Clearing pending snap messages first keeps only one snap running.
			owner.scrollHandler.removeMessages(1);
			owner.scrollHandler.sendMessage(snapMessage);
		}
		super.onScrollStateChanged(recyclerView, newState);
	}

    @Override
	public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Snap steps come back through here too, so the offset follows the list's real position.
        owner.scrollOffset = owner.scrollOffset + dx;
		super.onScrolled(recyclerView, dx, dy);
    }
}
