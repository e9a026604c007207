/*
 * Opens a DayDetailDialog for the tapped day of a DailyTrendView. It uses the view's Integer tag
 * as an index into the owner's weathers list and pairs that day with its sunrise and sunset
 * entries.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.view.View;

import cn.ralvitor.ecalendar.bean.DayWeatherBean;
import cn.ralvitor.ecalendar.bean.HourWeatherBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class TrendItemClickListener  implements View.OnClickListener {
	final DailyTrendView owner ;
	TrendItemClickListener(DailyTrendView owner){
		super();
		this.owner = owner;
	}
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if (v == null || v.getTag() == null) {
			return;
		}
		// Tags are the positions DailyTrendView set; an index past the current list is ignored.
		int index = (Integer) v.getTag();
		if (owner.weatherData != null
				&& index < owner.weatherData.weathers.size()) {
			DayDetailDialog detailDialog = new DayDetailDialog(owner.context);
			DayWeatherBean tempWeather = owner.weatherData.weathers
					.get(index);
			String sunRise = null;
			String sunSet = null;
			// sunrises is read as one pair per day: entry index*2 is the rise and index*2+1 the
			// set. The test keeps index*2+1 in range; e.g. with 4 entries, index 1 reads entries 2
			// and 3 while index 2 is skipped.
			if(index*2 < owner.weatherData.sunrises.size()-1){
				HourWeatherBean sunRiseHour = owner.weatherData.sunrises.get(index*2);
				if (sunRiseHour.type == 1) {
					String min = CalendarUtils.formatTwoDigits(sunRiseHour.hour) + ":"
							+ CalendarUtils.formatTwoDigits(sunRiseHour.minute);
					sunRise = min;
				}
				HourWeatherBean sunSetHour = owner.weatherData.sunrises.get(index * 2 + 1);
				if (sunSetHour.type == 2) {
					String min = CalendarUtils.formatTwoDigits(sunSetHour.hour) + ":"
							+ CalendarUtils.formatTwoDigits(sunSetHour.minute);
					sunSet = min;
				}
			}
			detailDialog.setWeather(tempWeather, sunRise, sunSet);
			detailDialog.show();
		}
		

	}
}
