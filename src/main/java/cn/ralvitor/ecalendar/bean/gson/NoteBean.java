/*
 * Holds one note with the user's icon, nick and content, and caches date and time strings taken
 * from timeStamp.
 */
package cn.ralvitor.ecalendar.bean.gson;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

public class NoteBean {

	public int id = 0;
	public long timeStamp;
	public String user_icon = "";
	public String user_nick = "";
	public String content = "";
	public int is_my_commont = 0;
	public String dateStr;
	public String timeStr;

	/**
	 * Both getters split timeStamp and refresh both cached strings. When timeStamp is 0 they
	 * return whatever dateStr or timeStr already held, which may be null.
	 */
	public String getDateStr() {
		if (timeStamp != 0) {
			String[] arr = CalendarUtils.splitDateAndTime(timeStamp);
			dateStr = arr[0];
			timeStr = arr[1];
		}

		return dateStr;
	}

	public String getTimeStr() {
		if (timeStamp != 0) {
			String[] arr = CalendarUtils.splitDateAndTime(timeStamp);
			dateStr = arr[0];
			timeStr = arr[1];
		}

		return timeStr;
	}

}
