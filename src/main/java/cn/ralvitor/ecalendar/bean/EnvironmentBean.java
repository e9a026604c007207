/*
 * Holds air-quality readings as strings, all empty by default, and serializes them to a JSON
 * string; WeatherBean stores that string under "environment" and parses it back with the same
 * keys.
 */
package cn.ralvitor.ecalendar.bean;

import cn.ralvitor.ecalendar.common.MLog;

import org.json.JSONException;
import org.json.JSONObject;

public final class EnvironmentBean {
	// 空气质量
	public String aqi;
	public String pm25;
	public String suggest;
	public String majorPollutants;
	// 臭氧
	public String o3;
	public String pm10;
	public String so2;
	public String no2;
	public String time;

	public EnvironmentBean() {
		aqi = "";
		pm25 = "";
		suggest = "";
		majorPollutants = "";
		o3 = "";
		pm10 = "";
		so2 = "";
		no2 = "";
		time = "";
	}

	public final String toJson() {
		JSONObject enjson = new JSONObject();
		try {
			enjson.put("aqi", aqi);
			enjson.put("pm25", pm25);
			enjson.put("suggest", suggest);
			// The capitalized key "MajorPollutants" differs from the field name and must stay in
			// step with WeatherBean.parse.
			enjson.put("MajorPollutants", majorPollutants);
			enjson.put("o3", o3);
			enjson.put("pm10", pm10);
			enjson.put("so2", so2);
			enjson.put("no2", no2);
			enjson.put("time", time);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MLog.d("environment str::" + enjson.toString());
		return enjson.toString();
	}
}
