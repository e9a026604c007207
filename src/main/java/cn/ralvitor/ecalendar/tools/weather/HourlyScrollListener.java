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
	public final void onScrollStateChanged(RecyclerView recyclerView, int i) {
		// State 0 is idle. On a 1080 px screen a cell is 216 px wide. An offset of 500 leaves 68,
		// under half a cell, so it scrolls back 68. An offset of 150 scrolls forward 66.
		if (i == 0) {
			// snap to the nearest item once scrolling stops
			int i2 = owner.scrollOffset % ((owner.context.getResources().getDisplayMetrics().widthPixels - (CalendarUtils.dipToPx(owner.context, 0.0f) * 2)) / 5);
			int i3 = i2 < ((owner.context.getResources().getDisplayMetrics().widthPixels - (CalendarUtils.dipToPx(owner.context, 0.0f) * 2)) / 5) / 2 ? 0 - i2 : ((owner.context.getResources().getDisplayMetrics().widthPixels - (CalendarUtils.dipToPx(owner.context, 0.0f) * 2)) / 5) - i2;
			Message obtainMessage = owner.scrollHandler.obtainMessage();
			obtainMessage.arg1 = i3;
			obtainMessage.what = 1;
			// Pending snap steps are dropped so two snap animations never run at once.
			owner.scrollHandler.removeMessages(1);
			owner.scrollHandler.sendMessage(obtainMessage);
		}
		super.onScrollStateChanged(recyclerView, i);
	}

    @Override
	public final void onScrolled(RecyclerView recyclerView, int i, int i2) {
        // Running total of horizontal scroll, which the snap remainder is taken from.
        owner.scrollOffset = owner.scrollOffset + i;
		super.onScrolled(recyclerView, i, i2);
    }
}
