/*
 * Renders an event row with a time line, a type icon, the title and an optional remark. The row's
 * views are cached in the holder stored as the row tag. The time text is assembled from a prefix
 * and date parts, and the icon is chosen from lineType and subCatId.
 */
package cn.ralvitor.ecalendar.tools.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.pro.R;

public final class NormalItemBuilder extends ItemViewBuilder {
	public NormalItemBuilder() {
		super();
	}

	@Override
	public final View buildView(Context context, CalendarEvent event, BaseAdapter adapter, View convertView) {
		if (convertView == null) {
			holder = new ItemViewHolder();
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.aganda_item_common_new, null);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_now_common_time);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_now_common_title);
			holder.remarkView = (TextView) convertView.findViewById(R.id.tv_now_common_remark);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_type);
			convertView.setTag(holder);
		} else {
			// Get the ViewHolder back to get fast access to the TextView
			// and the ImageView.
			holder = (ItemViewHolder) convertView.getTag();
		}
		Activity activity = (Activity) context;
		Resources resources = activity.getResources();
		StringBuilder stringBuilder = new StringBuilder();
		// Events from the system calendar get the system label and a space as a prefix.
		if (event.isSysCalendar) {
			stringBuilder.append(activity.getResources().getString(R.string.system)).append(" ");
		}
		// For an event where isAlarmFlag() is false, the time text is the formatted start date, a
		// space, then the formatted start time. An alarm event with subCatId 8001 shows the date
		// plus the all-day label. Any other alarm event shows only the prefix, if it has one.
		if (event.subCatId == 8001 && event.isAlarmFlag()) {
			stringBuilder
			.append(CalendarUtils.formatDate(event.startYear, event.startMonth, event.startDate, event.isNormal) + " " + resources.getString(R.string.allday));
		}
		if (!event.isAlarmFlag()) {
			stringBuilder.append(CalendarUtils.formatDate(event.startYear, event.startMonth, event.startDate, event.isNormal) + " "
					+ event.getFormattedStartTime());
		}
		holder.timeView.setText(stringBuilder);
		// The checks run in order: lineType 2 with 1003 gives the birthday icon, lineType 5 with
		// 5001 the alert icon, lineType 5 with 5017 the repeat icon, and anything else the time
		// icon.
		if (2 == event.lineType && 1003 == event.subCatId) {
			holder.iconView.setImageDrawable(resources.getDrawable(R.drawable.ic_mark_birth));
		} else if (5 == event.lineType && 5001 == event.subCatId) {
			holder.iconView.setImageDrawable(resources.getDrawable(R.drawable.ic_mark_alert));
		} else if (5 == event.lineType && 5017 == event.subCatId) {
			holder.iconView.setImageDrawable(resources.getDrawable(R.drawable.ic_mark_repeat));
		} else {
			holder.iconView.setImageDrawable(resources.getDrawable(R.drawable.ic_mark_time));
		}
		if(TextUtils.isEmpty(event.title)){
			holder.titleView.setText(activity.getString(R.string.no_title));
		}else{
			holder.titleView.setText(event.title);
		}
		// Both branches set visibility, so a recycled row never keeps the previous remark.
		if (TextUtils.isEmpty(event.note)) {
			holder.remarkView.setVisibility(View.GONE);
		} else {
			holder.remarkView.setVisibility(View.VISIBLE);
			holder.remarkView.setText(event.note);
		}
		// Passed events use the grey title color; all others use gray1.
		if (event.passed) {
			holder.titleView.setTextColor(resources.getColor(R.color.grey));
		} else {
			holder.titleView.setTextColor(resources.getColor(R.color.gray1));
		}
		return convertView;
	}
}
