/*
 * Holds a city's current weather with its daily, hourly, sunrise/sunset, alert and air-quality
 * data, and converts the whole set to and from one JSON string. toJson nests each DayWeatherBean,
 * AlarmBean and EnvironmentBean as its own JSON string, while hourly and sunrise entries are
 * written as plain objects; parse reverses this with the same keys. code, tag, loadTime,
 * currentDay and lifeIndexes are not part of that string.
 */
package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WeatherBean {
	/**
	 * 调试标签
	 */
	public String tag = "WeathersBean";

	/**
	 * 状态
	 */
	public int code = 0;

	/**
	 * 城市代码
	 */
	public String cityKey = "";

	/**
	 * 区域名字
	 */
	public String cityName = "";

	/**
	 * 城市名字
	 */
	public String city = "";

	/**
	 * 观测时间
	 */
	public String time = "";

	/**
	 * 温度
	 */
	public String wendu = "";

	/**
	 * 体感温度
	 */
	public String feelsLike = "";

	/**
	 * 天气
	 */
	public String tianqi = "";

	/**
	 * 风力
	 */
	public String fengli = "";

	/**
	 * 湿度
	 */
	public String shidu = "";

	/**
	 * 风向
	 */
	public String fengxiang = "";

	/**
	 * 天气图标
	 */
	public String icon = "";

	/**
	 * 紫外线等级
	 */
	public String uvText = "";

	/**
	 * 更新时间
	 */
	public long updateTime = 0;

	/**
	 * 当日天气
	 */
	public DayWeatherBean currentDay = new DayWeatherBean();

	/**
	 * 每日天气
	 */
	public ArrayList<DayWeatherBean> weathers = new ArrayList<DayWeatherBean>();

	/**
	 * 24小时温度
	 */
	public ArrayList<HourWeatherBean> hourlyWeathers = new ArrayList<HourWeatherBean>();

	/**
	 * 日落、日出时间
	 */
	public ArrayList<HourWeatherBean> sunrises = new ArrayList<HourWeatherBean>();

	/**
	 * 生活指数
	 */
	public ArrayList<LifeIndexBean> lifeIndexes = new ArrayList<LifeIndexBean>();

	/**
	 * 天气预警
	 */
	public ArrayList<AlarmBean> alarms = new ArrayList<AlarmBean>();

	/**
	 * 空气质量指数
	 */
	public EnvironmentBean environment = null;

	/**
	 * 数据加载时间
	 */
	public long loadTime = 0;

	public final String toJson() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("cityKey", cityKey);
			obj.put("cityName", cityName);
			obj.put("city", city);
			obj.put("time", time);
			obj.put("wendu", wendu);
			obj.put("feelsLike", feelsLike);
			obj.put("uvText", uvText);
			obj.put("tianqi", tianqi);
			obj.put("fengli", fengli);
			obj.put("shidu", shidu);
			obj.put("fengxiang", fengxiang);
			obj.put("icon", icon);
			obj.put("updatetime", updateTime);
			JSONArray weathersArr = new JSONArray();
			for (DayWeatherBean day : weathers) {
				// day.toJson() returns a String, so each array element is JSON text rather than an
				// object; parse reads it back with getString and a second parse.
				weathersArr.put(day.toJson());
			}
			obj.put("weathers", weathersArr);

			JSONObject hoJson = null;
			JSONArray hoArray = new JSONArray();
			for (HourWeatherBean ho : hourlyWeathers) {
				hoJson = new JSONObject();
				hoJson.put("temp", ho.temp);
				hoJson.put("icon", ho.icon);
				// Hourly entries use the short keys h, m and t and carry no type; sunrise entries
				// below carry type but no temp or icon.
				hoJson.put("h", ho.hour);
				hoJson.put("m", ho.minute);
				hoJson.put("t", ho.timestamp);
				hoArray.put(hoJson);
			}
			obj.put("24hours", hoArray);

			JSONObject srJson = null;
			JSONArray srArray = new JSONArray();
			for (HourWeatherBean ho : sunrises) {
				srJson = new JSONObject();
				srJson.put("type", ho.type);
				srJson.put("h", ho.hour);
				srJson.put("m", ho.minute);
				srJson.put("t", ho.timestamp);
				srArray.put(srJson);
			}
			obj.put("sunrises", srArray);

			//天气预警
			JSONArray alArray = new JSONArray();
			for (AlarmBean al : alarms) {
				alArray.put(al.toJson());
			}
			obj.put("alarm", alArray);

			//空气质量
			if (environment != null) {
				obj.put("environment", environment.toJson());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	/**
	 * 解析JSON数据
	 */
	public final void parse(String str) {
		// A null or empty string changes nothing. Otherwise all five lists are cleared first, so
		// if parsing fails part way they hold only what was read before the failure; lifeIndexes
		// is only cleared here.
		if (str != null && !str.equals("")) {
			weathers.clear();
			lifeIndexes.clear();
			hourlyWeathers.clear();
			sunrises.clear();
			alarms.clear();
			try {
				JSONObject obj = new JSONObject(str);
				String key = "cityKey";
				// Scalar fields fall back to "" or 0 when their key is absent.
				cityKey = obj.has(key) ? obj.getString(key) : "";
				key = "cityName";
				cityName = obj.has(key) ? obj.getString(key) : "";
				city = obj.has("city") ? obj.getString("city") : "";
				time = obj.has("time") ? obj.getString("time") : "";
				wendu = obj.has("wendu") ? obj.getString("wendu") : "";
				feelsLike = obj.has("feelsLike") ? obj.getString("feelsLike") : "";
				uvText = obj.has("uvText") ? obj.getString("uvText") : "";
				tianqi = obj.has("tianqi") ? obj.getString("tianqi") : "";
				fengli = obj.has("fengli") ? obj.getString("fengli") : "";
				shidu = obj.has("shidu") ? obj.getString("shidu") : "";
				fengxiang = obj.has("fengxiang") ? obj.getString("fengxiang") : "";
				icon = obj.has("icon") ? obj.getString("icon") : "";
				updateTime = obj.has("updatetime") ? obj.getLong("updatetime") : 0;
				// getJSONArray throws JSONException when "weathers" is missing, which jumps to the
				// outer catch and leaves the hourly, sunrise, alert and environment data unread;
				// the same holds for each later array key.
				JSONArray weathersArr = obj.getJSONArray("weathers");
				if (weathersArr != null) {
					JSONObject object2 = null;
					for (int i = 0; i < weathersArr.length(); i++) {
						DayWeatherBean dayJson = new DayWeatherBean();
						String string2 = weathersArr.getString(i);
						// An empty element still adds a DayWeatherBean with its defaults, and a
						// malformed one is caught here and added with whatever fields were set
						// before the failure, so weathers keeps one entry per array element.
						if (string2 != null && !string2.equals("")) {
							try {
								object2 = new JSONObject(string2);
								dayJson.date = object2.has("date") ? object2.getString("date") : "";
								dayJson.month = object2.has("month") ? object2.getInt("month") : -1;
								dayJson.year = object2.has("year") ? object2.getInt("year") : 2014;
								dayJson.week = object2.has("week") ? object2.getString("week") : "";
								dayJson.high = object2.has("high") ? object2.getString("high") : "";
								dayJson.low = object2.has("low") ? object2.getString("low") : "";
								dayJson.dayType = object2.has("daytype") ? object2.getString("daytype") : "";
								dayJson.dayWindDirection = object2.has("dayfx") ? object2.getString("dayfx") : "";
								dayJson.dayWindLevel = object2.has("dayfl") ? object2.getString("dayfl") : "";
								dayJson.nightType = object2.has("nighttype") ? object2.getString("nighttype") : "";
								dayJson.nightWindDirection = object2.has("nightfx") ? object2.getString("nightfx") : "";
								dayJson.nightWindLevel = object2.has("nightfl") ? object2.getString("nightfl") : "";
								dayJson.dayIcon = object2.has("dayicon") ? object2.getString("dayicon") : "";
								dayJson.nightIcon = object2.has("nighticon") ? object2.getString("nighticon")
										: "";
								dayJson.yesterday = object2.has("yesterday") ? object2.getBoolean("yesterday") : false;
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						weathers.add(dayJson);
					}
				}

				JSONArray hoArray = obj.getJSONArray("24hours");
				if (hoArray != null) {
					JSONObject json = null;
					for (int i = 0; i < hoArray.length(); i++) {
						HourWeatherBean hourWeather = new HourWeatherBean();
						// getJSONObject throws if an element is not an object, ending the whole
						// parse through the outer catch, unlike the per-element catch used for
						// days and alerts.
						json = hoArray.getJSONObject(i);
						hourWeather.temp = json.has("temp") ? json.getString("temp") : "";
						hourWeather.icon = json.has("icon") ? json.getString("icon") : "";
						hourWeather.hour = json.has("h") ? json.getInt("h") : 0;
						hourWeather.minute = json.has("m") ? json.getInt("m") : 0;
						hourWeather.timestamp = json.has("t") ? json.getLong("t") : 0;
						hourlyWeathers.add(hourWeather);
					}
				}

				JSONArray srArray = obj.getJSONArray("sunrises");
				if (srArray != null) {
					JSONObject srJson = null;
					for (int i = 0; i < srArray.length(); i++) {
						HourWeatherBean hour = new HourWeatherBean();
						srJson = srArray.getJSONObject(i);
						hour.type = srJson.has("type") ? srJson.getInt("type") : 0;
						hour.hour = srJson.has("h") ? srJson.getInt("h") : 0;
						hour.minute = srJson.has("m") ? srJson.getInt("m") : 0;
						hour.timestamp = srJson.has("t") ? srJson.getLong("t") : 0;
						sunrises.add(hour);
					}
				}

				JSONArray alArray = obj.getJSONArray("alarm");
				if (alArray != null) {
					JSONObject alJson = null;
					for (int i = 0; i < alArray.length(); i++) {
						AlarmBean all = new AlarmBean();
						String alarmStr = alArray.getString(i);
						if (alarmStr != null && !"".equals(alarmStr)) {
							try {
								alJson = new JSONObject(alarmStr);
								// These use getString and getLong, so a missing key throws and
								// leaves that field and every later field of this alert at its
								// default; the alert is still added.
								all.alarmText = alJson.getString("alarmText");
								all.detail = alJson.getString("detail");
								all.description = alJson.getString("description");
								all.imgUrl = alJson.getString("imgUrl");
								all.time = alJson.getLong("time");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						alarms.add(all);
					}
				}

				// environment is replaced with a fresh bean only when the key is present and set
				// to null when it is absent; a failure in any earlier section leaves the previous
				// environment in place.
				if (obj.has("environment")) {
					environment = new EnvironmentBean();
					String envStr = obj.getString("environment");
					try {
						JSONObject envJson = new JSONObject(envStr);
						// As with alerts, the first missing key stops filling the remaining
						// fields, which stay "".
						environment.aqi = envJson.getString("aqi");
						environment.pm25 = envJson.getString("pm25");
						environment.suggest = envJson.getString("suggest");
						environment.majorPollutants = envJson.getString("MajorPollutants");
						environment.o3 = envJson.getString("o3");
						environment.pm10 = envJson.getString("pm10");
						environment.so2 = envJson.getString("so2");
						environment.no2 = envJson.getString("no2");
						environment.time = envJson.getString("time");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					environment = null;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
