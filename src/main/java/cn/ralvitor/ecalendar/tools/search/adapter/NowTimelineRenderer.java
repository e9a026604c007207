/*
 * Builds or reuses a timeline row that shows one event's time in red or gray, as chosen at
 * construction. A new row is inflated and its holder is stored as the tag. A recycled row gets its
 * holder back from that tag. The text is set in both cases.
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

public final class NowTimelineRenderer extends ItemViewBuilder {
	private boolean useRedColor=false;
	public NowTimelineRenderer(boolean useRedColor){
		super();
		this.useRedColor=useRedColor;
	}
	
	@Override
	public final View buildView(Context context, CalendarEvent eventBean, BaseAdapter adapter, View convertView) {
		if (convertView == null) {
			holder = new ItemViewHolder();
			convertView = ((Activity)context).getLayoutInflater().inflate(R.layout.view_nowtimeline, null);
			holder.timeView = (TextView)convertView.findViewById(R.id.tv_time);
			
			// The color is applied only when the row is first inflated, so a recycled row keeps
			// the color of the renderer that inflated it.
			if(useRedColor){
				holder.timeView.setTextColor(context.getResources().getColor(R.color.red_light));
			}
			else{
				holder.timeView.setTextColor(context.getResources().getColor(R.color.gray1));
			}
			
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		
		// Alarm-flagged events show the all-day and hourly-reminder strings joined by a slash
		// instead of a start time.
		if (eventBean.isAlarmFlag()) {
			holder.timeView.setText(context.getResources().getString(R.string.allday)+"/"+context.getResources().getString(R.string.hourly_reminder));
		} else {
			holder.timeView.setText(CalendarUtils.formatTime(eventBean.startHour, eventBean.startMinute));
		}
		return convertView;
	}

}
