/*
 * Base class for row renderers: each subclass inflates or reuses a row view for one event. The
 * holder field keeps the view holder of the last row built by the builders that use it.
 */
package cn.ralvitor.ecalendar.tools.search.adapter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.bean.CalendarEvent;

public abstract class ItemViewBuilder {
	public ItemViewBuilder() {}

	public abstract View buildView(Context context, CalendarEvent event, BaseAdapter baseAdapter, View convertView);

	public ItemViewHolder	holder;
}
