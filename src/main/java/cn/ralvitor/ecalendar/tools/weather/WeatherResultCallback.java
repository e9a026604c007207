/*
 * Single-method callback through which a WeatherBean result is delivered.
 */
package cn.ralvitor.ecalendar.tools.weather;

import cn.ralvitor.ecalendar.bean.WeatherBean;

public interface WeatherResultCallback {

	void onResult(WeatherBean result);
}
