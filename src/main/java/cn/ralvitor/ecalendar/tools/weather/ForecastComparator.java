package cn.ralvitor.ecalendar.tools.weather;

import java.util.Comparator;

import cn.ralvitor.ecalendar.bean.HourWeatherBean;

/**
 * 天气对比器，按时间排序
 */
final class ForecastComparator implements Comparator {

	final WeatherDetailView view;

	ForecastComparator(WeatherDetailView view){
		this.view = view;
	}


	/**
	 * Orders hourly forecasts by ascending timestamp. Both arguments must be HourWeatherBean, or
	 * the cast throws.
	 */
	@Override
	public final int compare(Object o1, Object o2) {

		HourWeatherBean oo1 = (HourWeatherBean)o1;
		HourWeatherBean oo2 = (HourWeatherBean)o2;
		return oo1.timestamp<oo2.timestamp?-1:(oo1.timestamp==oo2.timestamp?0:1);
	}
}
