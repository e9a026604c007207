/*
 * Orders HourWeatherBean items by timestamp, earliest first.
 */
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


	@Override
	public final int compare(Object lhs, Object rhs) {

		HourWeatherBean first = (HourWeatherBean)lhs;
		HourWeatherBean second = (HourWeatherBean)rhs;
		// Returns -1, 0 or 1. For example, timestamps 100 and 200 give -1, so 100 sorts first.
		return first.timestamp<second.timestamp?-1:(first.timestamp==second.timestamp?0:1);
	}
}
