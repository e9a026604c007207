/*
 * Watches the agenda list's scrolling. Whenever the first visible position changes to a row
 * holding a CalendarEvent, it posts a TextEvent on the default EventBus with a title for that
 * position, and it toggles autoRefresh around touch scrolls.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import android.widget.AbsListView;

import de.greenrobot.event.EventBus;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.common.MLog;

import im.ecloud.ecalendar.pro.R;

/**
 * Scroll listener for the agenda list.
 */
final class AgendaScrollListener implements AbsListView.OnScrollListener {

	final AgendaFragment fragment;
	/**
	 * Starts at 0, so nothing is posted until the first visible position moves away from 0.
	 */
	private int lastFirstVisible;
	boolean autoRefresh;

	AgendaScrollListener(AgendaFragment fragment) {
		this.fragment = fragment;
		lastFirstVisible = 0;
		autoRefresh = true;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// autoRefresh is cleared when a finger-driven scroll starts and set again when scrolling
		// stops, so it is false only during a touch scroll.
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL && autoRefresh) {
			AgendaDataSource ds = fragment.dataSource;
			autoRefresh = false;
		} else if (scrollState == SCROLL_STATE_IDLE) {
			autoRefresh = true;
			// True when the last visible position is the list's final position, that is, when the
			// end of the list is on screen.
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				MLog.d("\u52a0\u8f7d\u4e0b\u4e00\u6b21\u6570\u636e");
				AgendaDataSource dataSource = fragment.dataSource;
			}
		}

	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
							   int visibleItemCount, int totalItemCount) {
		if (lastFirstVisible != firstVisibleItem) {
			lastFirstVisible = firstVisibleItem;

			CalendarEvent unit = (CalendarEvent) fragment.agendaList.getWrappedList().getItemAtPosition(firstVisibleItem);
			if (unit != null) {
				// When the first visible position equals the list's header count, the fixed eventview
				// title is posted. Otherwise the data source title is posted.
				if (firstVisibleItem == fragment.agendaList.getHeaderViewsCount()) {
					EventBus.getDefault().post(new TextEvent(fragment.getResources().getString(R.string.eventview)));
				} else {
					EventBus.getDefault().post(new TextEvent(fragment.dataSource.getTitle()));
				}
			}
		}
	}
}
