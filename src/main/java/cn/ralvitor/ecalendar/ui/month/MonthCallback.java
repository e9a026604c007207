package cn.ralvitor.ecalendar.ui.month;

import cn.ralvitor.ecalendar.bean.CalendarDayBean;

/**
 * 月视图回调接口，用于处理日期选择事件
 */
public interface MonthCallback {
	/**
	 * 选中日期发生变化时调用
	 * 
	 * @param type
	 *            触发此回调的来源
	 * @param scrollState
	 *            来源附带的状态码
	 * @param year
	 *            新日期的年份
	 * @param month
	 *            新日期的月份，从1开始
	 * @param day
	 *            新日期的月日期
	 */
	public void onDateSelected(int type, int scrollState, int year, int month, int day);

	/**
	 * 当用户点击monthView中的一天时调用
	 */
	public void onDayClick();

	/**
	 * 当用户在monthView中长按一天时调用
	 * 
	 * @param dayInfo
	 *            被长按的日期
	 */
	public void onDayHold(CalendarDayBean dayInfo);
}
