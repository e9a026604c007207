/*
 * Feeds a ListView from the public items list. Each item's itemType is its view type, and getView
 * passes the row to one lazily created ItemViewSelector, which picks the creator that inflates or
 * rebinds it.
 */
package cn.ralvitor.ecalendar.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.common.BaseCalendarAdapter;

/**
 * 通用事件适配器 (日记、任务等事件)
 */
public final class EventListAdapter extends BaseCalendarAdapter {
	private Activity activity;
	/**
	 * This is set only in the constructor, so every row is rendered in compact mode.
	 */
	private boolean compactMode;
	public ArrayList<CalendarEvent> items = new ArrayList<>();
	private ItemViewSelector viewSelector;
	
	public EventListAdapter(Activity activity) {
		this.activity = activity;
		compactMode = true;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}
	
	@Override
	public Object getItem(int i) {
		return items.get(i);
	}
	
	@Override
	public long getItemId(int i) {
		// Ids are positions, so an item's id changes when items before it are inserted or removed.
		return i;
	}
	
	@Override
	public int getViewTypeCount() {
		// ListView recycles rows per view type, and every item's itemType must be below this
		// count.
		return 13;
	}
	
	@Override
	public int getItemViewType(int position) {
		if (items == null) {
			return -1;
		}
		return items.get(position).itemType;
	}
	
	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		int type = getItemViewType(i);
		if (viewSelector == null) {
			viewSelector = new ItemViewSelector();
		}
		return viewSelector.getView(activity, type, items.get(i), this, view, compactMode);
	}
}
