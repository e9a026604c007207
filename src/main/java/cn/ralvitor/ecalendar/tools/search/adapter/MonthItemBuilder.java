/*
 * Renders a month header row whose only text is the event's data string.
 */
package cn.ralvitor.ecalendar.tools.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.CalendarEvent;

import im.ecloud.ecalendar.pro.R;

public final class MonthItemBuilder extends ItemViewBuilder {
	public MonthItemBuilder() {
		super();
	}

	@Override
	public final View buildView(Context context, CalendarEvent event, BaseAdapter adapter, View convertView) {
		// Uses its own MonthItemHolder in holder2 rather than the inherited holder. The row tag
		// therefore holds a MonthItemHolder, and a row built by another builder cannot be reused
		// here.
		if (convertView == null) {
			holder2 = new MonthItemHolder(this);
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.view_monthlist_item, null);
			holder2.dateView = (TextView) convertView.findViewById(R.id.tv_item_date);
			convertView.setTag(holder2);
		} else {
			// Get the ViewHolder back to get fast access to the TextView
			// and the ImageView.
			holder2 = (MonthItemHolder) convertView.getTag();
		}
		holder2.dateView.setText(event.data);
		return convertView;
	}

	private MonthItemHolder	holder2;
}
