/*
 * Holds a fortune reading, today's and tomorrow's indexes, lucky number, match and text for
 * several periods, and converts it to and from JSON. toJson and fromJson use the same keys, so a
 * string written by one restores the same values through the other. fromJson fills this object in
 * place and returns it, so it can be chained after the constructor.
 */
package cn.ralvitor.ecalendar.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运势相关的bean封装
 */
public final class FortuneBean {
	/**
	 * 数据加载状态
	 */
	public int status = 0;
	/**
	 * 加载数据标示地点
	 */
	public int location = 0;
	/**
	 * 运势数据的请求时间
	 */
	public String date = " ";
	/**
	 * 运势类型
	 */
	public String type = " ";
	/**
	 * 综合幸运指数
	 */
	public int zonghe;
	/**
	 * 爱情幸运指数
	 */
	public int aiqing;
	/**
	 * 工作幸运指数
	 */
	public int gongzuo;
	/**
	 * 理财幸运指数
	 */
	public int licai;
	/**
	 * 幸运数字
	 */
	public String xingyunshuzi = " ";
	/**
	 * 速配
	 */
	public String supei = " ";
	/**
	 * 运势点评-昨天
	 */
	public String yunshiYesterday = " ";
	/**
	 * 运势点评-今天
	 */
	public String yunshiToday = " ";
	/**
	 * 运势点评-明天
	 */
	public String yunshiTomorrow = " ";
	/**
	 * 运势点评-周运势
	 */
	public String yunshiWeekly = " ";
	/**
	 * 运势点评-月运势
	 */
	public String yunshiMonthly = " ";
	/**
	 * 明天综合幸运指数
	 */
	public int zongheTomorrow;
	/**
	 * 明天爱情幸运指数
	 */
	public int aiqingTomorrow;
	/**
	 * 明天工作幸运指数
	 */
	public int gongzuoTomorrow;
	/**
	 * 明天理财幸运指数
	 */
	public int licaiTomorrow;
	/**
	 * 明天幸运数字
	 */
	public String xingyunshuziTomorrow = " ";
	/**
	 * 明天速配
	 */
	public String supeiTomorrow = " ";
	/**
	 * 今日财运
	 */
	public String caiyun = "";
	/**
	 * 今日事业
	 */
	public String shiye = "";

	/**
	 * 生成Json数据
	 */
	public final String toJson() {
		JSONObject weather = new JSONObject();
		try {
			// The key is "statue", not "status"; fromJson reads the same key, so changing one
			// requires changing the other.
			weather.put("statue", status);
			weather.put("location", location);
			weather.put("date", date);
			weather.put("type", type);
			weather.put("zonghe", zonghe);
			weather.put("aiqing", aiqing);
			weather.put("gongzuo", gongzuo);
			weather.put("licai", licai);
			weather.put("xingyunshuzi", xingyunshuzi);
			weather.put("supei", supei);
			weather.put("yunshi_yesterday", yunshiYesterday);
			weather.put("yunshi_today", yunshiToday);
			weather.put("yunshi_tomorrow", yunshiTomorrow);
			weather.put("yunshi_weekly", yunshiWeekly);
			weather.put("yunshi_monthly", yunshiMonthly);
			weather.put("zonghe_tomorrow", zongheTomorrow);
			weather.put("aiqing_tomorrow", aiqingTomorrow);
			weather.put("gongzuo_tomorrow", gongzuoTomorrow);
			weather.put("licai_tomorrow", licaiTomorrow);
			weather.put("xingyunshuzi_tomorrow", xingyunshuziTomorrow);
			weather.put("supei_tomorrow", supeiTomorrow);
			weather.put("caiyun", caiyun);
			weather.put("shiye", shiye);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return weather.toString();
	}

	/**
	 * @param data
	 *            json数据
	 * @return FortuneBean对象
	 */
	public final FortuneBean fromJson(String data) {
		// A null string leaves every field unchanged. Malformed JSON throws in the constructor
		// before any field is set, so the old values also remain.
		if (data != null) {
			try {
				JSONObject json = new JSONObject(data);
				status = json.optInt("statue", 0);
				location = json.optInt("location", 0);
				// Missing string keys become "" here, not the single space the fields start with,
				// so a bean never loaded and one loaded from JSON without that key differ; missing
				// numbers become 0.
				date = json.optString("date", "");
				type = json.optString("type", "");
				zonghe = json.optInt("zonghe", 0);
				aiqing = json.optInt("aiqing", 0);
				gongzuo = json.optInt("gongzuo", 0);
				licai = json.optInt("licai", 0);
				xingyunshuzi = json.optString("xingyunshuzi", "");
				supei = json.optString("supei", "");
				yunshiYesterday = json.optString("yunshi_yesterday", "");
				yunshiToday = json.optString("yunshi_today", "");
				yunshiTomorrow = json.optString("yunshi_tomorrow", "");
				yunshiWeekly = json.optString("yunshi_weekly", "");
				yunshiMonthly = json.optString("yunshi_monthly", "");
				zongheTomorrow = json.optInt("zonghe_tomorrow", 0);
				aiqingTomorrow = json.optInt("aiqing_tomorrow", 0);
				gongzuoTomorrow = json.optInt("gongzuo_tomorrow", 0);
				licaiTomorrow = json.optInt("licai_tomorrow", 0);
				xingyunshuziTomorrow = json.optString("xingyunshuzi_tomorrow", "");
				supeiTomorrow = json.optString("supei_tomorrow", "");
				caiyun = json.optString("caiyun", "");
				shiye = json.optString("shiye", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return this;
	}
}
