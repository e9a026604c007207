/*
 * List adapter for search results that takes each row's view type from the event's itemType and
 * hands drawing to an ItemViewFactory. It keeps the list reference it is given rather than a copy,
 * so the caller's changes appear after the next notify. It also records a scrolling flag and the
 * time of the last notify.
 */
package cn.ralvitor.ecalendar.tools.search.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.manager.ImageManager;
import cn.ralvitor.ecalendar.ui.base.PinnedSectionListAdapter;

import java.util.ArrayList;

public final class SearchResultAdapter extends BaseAdapter implements PinnedSectionListAdapter {
	public SearchResultAdapter(ArrayList<CalendarEvent> items, Activity activity, ImageManager calendarManager) {
		lastNotifyTime = 0L;
		scrolling = false;
		this.activity = activity;
		this.items = items;
		this.calendarManager = calendarManager;
	}

	public final void setScrolling(boolean scrolling) {
		this.scrolling = scrolling;
	}

	@Override
	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final int getItemViewType(int position) {
		return items.get(position).itemType;
	}

	@Override
	public final int getViewTypeCount() {
		// Every itemType must lie between 0 and 12, because ListView expects view types below this
		// count.
		return 13;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		int itemType = getItemViewType(position);
		// The factory is created on the first getView call and reused, so its builders persist
		// across rows.
		if (factory == null)
			factory = new ItemViewFactory();
		convertView = factory.buildView(activity, itemType, items.get(position), this, convertView);
		return convertView;
	}

	@Override
	public final void notifyDataSetChanged() {
		lastNotifyTime = System.currentTimeMillis();
		super.notifyDataSetChanged();
	}

	public final void setItems(ArrayList<CalendarEvent> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	ArrayList<CalendarEvent>	items;
	private Activity			activity;
	private ItemViewFactory		factory;
	private ImageManager		calendarManager;
	private boolean				scrolling;
	private long				lastNotifyTime;
}
