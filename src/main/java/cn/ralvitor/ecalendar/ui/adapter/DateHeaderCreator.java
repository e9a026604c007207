/*
 * Builds the month header rows of the event list. A recycled row keeps its DateHeaderHolder in the
 * view tag, and each bind rewrites the month text from the item's cycle fields.
 */
package cn.ralvitor.ecalendar.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.pro.R;

public final class DateHeaderCreator extends ItemViewCreator {
	
	/**
	 * Holds the row bound most recently and is reassigned on every call, so it is only meaningful
	 * inside createView.
	 */
	private DateHeaderHolder holder;
	
	@Override
	public View createView(Activity activity, CalendarEvent item, BaseAdapter adapter, View convertView, boolean showWeekday) {
		if (convertView == null) {
			holder = new DateHeaderHolder(this);
			convertView = activity.getLayoutInflater().inflate(R.layout.view_item_record_date, null);
			holder.monthView = convertView.findViewById(R.id.tv_month);
			convertView.setTag(holder);
		} else {
			holder = (DateHeaderHolder) convertView.getTag();
		}
		holder.monthView.setText(CalendarUtils.formatDate(activity, false, true, false, item.cycleType, item.cycleDay, item.cycleMonthDay));
		return convertView;
	}
}
