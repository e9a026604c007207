/*
 * Holds one hourly cell's time, icon and temperature views, looked up once from the inflated
 * layout, plus the adapter so binding can reach its data and owner.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.ImageViewCustom;

import im.ecloud.ecalendar.pro.R;

final class HourlyViewHolder extends RecyclerView.ViewHolder {
    final HourlyAdapter adapter;
    public ImageViewCustom iconView;
    public TextView timeText;
    public TextView tempText;
	public HourlyViewHolder(HourlyAdapter adapter, View view) {
		super(view);
		this.adapter = adapter;
		this.timeText = (TextView) view.findViewById(R.id.tv_time);
		this.iconView = (ImageViewCustom) view.findViewById(R.id.iv_weather);
		this.tempText = (TextView) view.findViewById(R.id.tv_temp);
	}
}
