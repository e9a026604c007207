package cn.ralvitor.ecalendar.bean;

/**
 * Used for both hourly entries and sunrise/sunset entries. The stored form keeps type only for
 * sunrises and temp and icon only for hourly entries.
 */
public final class HourWeatherBean {
	/**
	 * 0表示日出时间，1表示日落时间
	 */
	public int type = 0;
	/**
	 * 温度图标
	 */
	public String icon = "";
	/**
	 * 天气温度
	 */
	public String temp = "";
	/**
	 * 标题
	 */
	public String label = "";
	/**
	 * 描述
	 */
	public String remark = "";
	/**
	 * 小时
	 */
	public int hour;
	/**
	 * 分钟
	 */
	public int minute;
	/**
	 * 时间戳
	 */
	public long timestamp;
}
