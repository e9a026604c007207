/*
 * Holds six parallel per-day arrays for one month view. Each array is sized to the count given at
 * construction and indexed together, so index i in every array refers to the same slot.
 */
package cn.ralvitor.ecalendar.ui.month;

final class DayDataHolder {
	public int count=0; // 数量
	public int[] dayNumbers; // 日期数字数组
	public int[] lunarDays; // 农历日期数组
	public String[] labels; // 标签数组
	public int[] flags; // 标志数组
	public int[] colors; // 颜色数组
	public int[] tags; // 标签数组
	final MyMonthView owner;

	public DayDataHolder(MyMonthView owner, int count) {
		this.owner=owner;
		this.count=0;
		this.count = count;
		dayNumbers = new int[count];
		lunarDays = new int[count];
		labels = new String[count];
		flags = new int[count];
		colors = new int[count];
		tags = new int[count];
	}
}
