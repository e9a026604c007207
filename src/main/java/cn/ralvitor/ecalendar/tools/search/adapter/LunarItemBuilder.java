/*
 * Renders a lunar-type row showing the day number and a date formatted from startYear, startMonth
 * and startDate, with a highlight background for today.
 */
package cn.ralvitor.ecalendar.tools.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.pro.R;

import java.util.Calendar;

public final class LunarItemBuilder extends ItemViewBuilder {
	public LunarItemBuilder() {
		super();
		calendar = Calendar.getInstance();
	}

	@Override
	public final View buildView(Context context, CalendarEvent event, BaseAdapter adapter, View convertView) {
		// A new row inflates view_monthlist_nongli and stores the holder as its tag. A reused row
		// takes the holder back from the tag, so reused rows must come from this builder's layout.
		if (convertView == null) {
			holder = new ItemViewHolder();
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.view_monthlist_nongli, null);
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_item_date);
			holder.monthYearView = (TextView) convertView.findViewById(R.id.tv_item_monthYear);
			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the TextView
			// and the ImageView.
			holder = (ItemViewHolder) convertView.getTag();
		}
		calendar.setTimeInMillis(event.time);
		holder.dateView.setText(CalendarUtils.formatDay(event.startDate));
		holder.monthYearView
		.setText(CalendarUtils.formatDate(context, true, true, false, event.startYear, event.startMonth, event.startDate));
		// Both branches set a background, so a recycled row that showed today loses the highlight
		// when it is reused for another day.
		if (event.isToday) {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.today_color));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.otherdate_color));
		}
		return convertView;
	}

	private Calendar	calendar;
}
