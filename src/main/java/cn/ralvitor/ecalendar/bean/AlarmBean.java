/*
 * Holds one weather alert as five public fields whose strings start empty, and serializes them to
 * a JSON string that WeatherBean stores in its "alarm" array and reads back with the same keys.
 */
package cn.ralvitor.ecalendar.bean;

import org.json.JSONException;
import org.json.JSONObject;

public final class AlarmBean {
	/**
	 * 报警文字
	 */
	public String alarmText;
	/**
	 * 报警详细信息
	 */
	public String detail;
	/**
	 * 報警描述
	 */
	public String description;
	/**
	 * 报警图片
	 */
	public String imgUrl;
	/**
	 * 报警时间
	 */
	public long time;

	public AlarmBean() {
		alarmText = "";
		detail = "";
		description = "";
		imgUrl = "";
	}

	public final String toJson() {
		JSONObject aljson = new JSONObject();
		try {
			aljson.put("alarmText", alarmText);
			aljson.put("detail", detail);
			aljson.put("description", description);
			aljson.put("imgUrl", imgUrl);
			aljson.put("time", time);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return aljson.toString();
	}

}
