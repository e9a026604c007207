/*
 * Binds hourly forecast entries to horizontal list cells that are sized so five fit across the
 * screen. Each entry's type picks a weather hour, a sunrise or a sunset, and the owning
 * HourlyWeatherView supplies the temperature unit and the icon mapper.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.bean.HourWeatherBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

final class HourlyAdapter extends RecyclerView.Adapter {
    final HourlyWeatherView owner;
    private Context context;
    private ArrayList<HourWeatherBean> hours;

	public HourlyAdapter(HourlyWeatherView owner, Context context) {
        this.owner = owner;
		this.context = context;
	}
    
    /**
     * Only stores the list; HourlyWeatherView calls notifyDataSetChanged itself on later updates.
     */
    public final void setHours(ArrayList<HourWeatherBean> hours) {
		this.hours = hours;
    }

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View inflate = LayoutInflater.from(this.context).inflate(R.layout.adapter_weather_24hour, viewGroup, false);
        // Minimum width is the screen width less the list's side padding, split five ways; on a
        // 1080 px screen with no padding each cell is 216 px wide.
        inflate.setMinimumWidth((owner.context.getResources().getDisplayMetrics().widthPixels - (CalendarUtils.dipToPx(owner.context, 0.0f) * 2)) / 5);
		return new HourlyViewHolder(this, inflate);
    }

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
		HourlyViewHolder hourlyViewHolder = (HourlyViewHolder) holder;
        HourWeatherBean hourWeatherBean = hourlyViewHolder.adapter.hours.get(i);
		hourlyViewHolder.timeText.setText(CalendarUtils.formatTwoDigits(hourWeatherBean.hour) + ":" + CalendarUtils.formatTwoDigits(hourWeatherBean.minute));
		String str;
		// Type 0 is an hourly reading with a temperature and a weather icon; 1 shows the sunrise
		// label and icon, and any other type shows sunset.
		if (hourWeatherBean.type == 0) {
			// When tempUnit is 1, the stored temperature must parse as an integer and goes through
			// convertTemperature; otherwise it is shown as stored.
			if (hourlyViewHolder.adapter.owner.tempUnit == 1) {
				str = CalendarUtils.convertTemperature((double) Integer.parseInt(hourWeatherBean.temp)) + "°";
			} else {
                str = hourWeatherBean.temp + "°";
            }
            hourlyViewHolder.tempText.setText(str);
			hourlyViewHolder.adapter.owner.weatherProvider.setWeatherIcon(hourlyViewHolder.iconView, hourWeatherBean.icon, true);
		} else if (hourWeatherBean.type == 1) {
			hourlyViewHolder.tempText.setText(hourlyViewHolder.adapter.context.getString(R.string.sunrise));
			hourlyViewHolder.iconView.setImageResource(R.drawable.icon_sunrise);
		} else {
			hourlyViewHolder.tempText.setText(hourlyViewHolder.adapter.context.getString(R.string.sunset));
			hourlyViewHolder.iconView.setImageResource(R.drawable.icon_sunset);
		}
    }

	@Override
	public final int getItemCount() {
		// hours must be set before the adapter is attached, as HourlyWeatherView.setHours does.
		return this.hours.size();
    }
}
