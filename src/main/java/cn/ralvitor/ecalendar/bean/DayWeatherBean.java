/*
 * Holds one day's forecast as strings plus year and month, and writes it to a JSON string whose
 * short keys (daytype, dayfx, nightfl and so on) are the ones WeatherBean.parse reads back.
 */
package cn.ralvitor.ecalendar.bean;

import org.json.JSONException;
import org.json.JSONObject;

public final class DayWeatherBean {
	/**
	 * 日期
	 */
	public String date;
	/*
	 * 月
	 */
	public int month;
	/**
	 * 年
	 */
	public int year;
	/**
	 * 星期
	 */
	public String week;
	/**
	 * 最高气温
	 */
	public String high;
	/**
	 * 最低气温
	 */
	public String low;
	/**
	 * 白天天气
	 */
	public String dayType;
	/**
	 * 白天风向
	 */
	public String dayWindDirection;
	/**
	 * 白天风级
	 */
	public String dayWindLevel;
	/**
	 * 夜间天气
	 */
	public String nightType;
	/**
	 * 夜间风向
	 */
	public String nightWindDirection;
	/**
	 * 夜间风级
	 */
	public String nightWindLevel;
	/**
	 * 白天天气图标
	 */
	public String dayIcon;
	/**
	 * 夜间天气图标
	 */
	public String nightIcon;
	/**
	 * 是否為昨天數據
	 */
	public boolean yesterday;

	/**
	 * The defaults, year 2014 and month -1, match what WeatherBean.parse assigns when those keys
	 * are missing, so a missing value looks the same whether the bean was just built or parsed.
	 */
	public DayWeatherBean() {
		date = "";
		year = 2014;
		month = -1;
		week = "";
		high = "";
		low = "";
		dayType = "";
		dayWindDirection = "";
		dayWindLevel = "";
		nightType = "";
		nightWindDirection = "";
		nightWindLevel = "";
		dayIcon = "";
		nightIcon = "";
		yesterday = false;
	}

	public final String toJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("date", date);
			obj.put("month", month);
			obj.put("year", year);
			obj.put("week", week);
			obj.put("high", high);
			obj.put("low", low);
			obj.put("daytype", dayType);
			obj.put("dayfx", dayWindDirection);
			obj.put("dayfl", dayWindLevel);
			obj.put("nighttype", nightType);
			obj.put("nightfx", nightWindDirection);
			obj.put("nightfl", nightWindLevel);
			obj.put("dayicon", dayIcon);
			obj.put("nighticon", nightIcon);
			// Written as a JSON boolean, which parse reads back with getBoolean.
			obj.put("yesterday", this.yesterday);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}
}
