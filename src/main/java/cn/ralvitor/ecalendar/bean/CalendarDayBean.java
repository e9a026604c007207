/*
 * Models one calendar day: its solar and lunar date, labels, reminder ids and the list of events
 * that fall on it. addEvent copies a template event, stamps the copy with this day's date and the
 * template's start time, and drops it when a type-8 event's stop date has already passed.
 * getDisplayName picks the label to show. sortEvents orders a list with a comparator bound to this
 * day.
 */
package cn.ralvitor.ecalendar.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public final class CalendarDayBean {
	/**
	 *  所在的年
	 */
	public int year;
	/**
	 * 所在的月
	 */
	public int month;
	/**
	 * 所在的日
	 */
	public int day;
	/**
	 * 标题
	 */
	public String title;
	/**
	 * 类型
	 */
	public int type;
	/**
	 * 显示的农历月
	 */
	public int lunarMonth;
	/**
	 * 显示的农历日
	 */
	public int lunarDay;
	/**
	 * 为1时优先显示备用农历文字
	 */
	public int eventType;
	/**
	 * 节日
	 */
	public String festival;
	/**
	 *  备用农历文字
	 */
	public String alternateName;
	/**
	 * 默认农历文字
	 */
	public String defaultName;
	/**
	 * 优先农历文字
	 */
	public String lunarName;
	/**
	 * 是否為彈窗時間
	 */
	public boolean isSpecial;
	/**
	 * 自定义title
	 */
	public String customTitle;
	/**
	 * APP内一次性启动提醒id 为-1时不启动
	 */
	public int notifyId;
	/**
	 * APP内提醒id 为-1时不启动
	 */
	public int alarmId;
	/**
	 * json数据列表
	 */
	public ArrayList<JSONObject> jsonItems;
	/**
	 * 事件提醒数量
	 */
	public int count;
	/**
	 * 事件坐标
	 */
	public int position;
	/**
	 * 事件列表
	 */
	public ArrayList<CalendarEvent> events;

	public String shareTitle;
	public String shareText;
	public String shareUrl;
	public String shareImage;
	public int startIndex;
	public int endIndex;
	public int[] dayArray;

	public boolean hidden;

	/** 星期几，0为周日 */
	public int weekDay;
	public String weekName = "";
	public int lunarYear;
	public boolean isLeapMonth;
	public String lunarYearText = "";
	public String lunarMonthText = "";
	/** 节气名，非节气日为空 */
	public String termName = "";
	/** 日期用红色显示（日本的假日） */
	public boolean markedRed;
	/** 黄历文字（当日干支） */
	public String huangLi = "";
	public int extraCount;

	/**
	 * notifyId and alarmId start at -1, meaning no reminder, and position starts at -1. jsonItems
	 * stays null until a caller sets it, while events starts as an empty list so addEvent can
	 * append at once.
	 */
	public CalendarDayBean() {
		year = 0;
		month = 0;
		day = 0;
		title = "";
		type = 0;
		lunarMonth = 0;
		lunarDay = 0;
		eventType = 0;
		festival = "";
		alternateName = "";// 备用农历文字
		defaultName = "";// 默认农历文字
		lunarName = "";// 优先农历文字
		isSpecial = false;
		customTitle = "";
		notifyId = -1;
		alarmId = -1;
		jsonItems = null;
		count = 0;
		position = -1;
		events = new ArrayList<CalendarEvent>();
		shareTitle = "";
		shareText = "";
		shareUrl = "";
		shareImage = "";
	}

	/**
	 * 复制事件并加入当天的事件列表，已过停止日期的事件(类型8)不加入
	 */
	public final boolean addEvent(CalendarEvent bean) {
		boolean haveEvent = true;
		// All stamping below is done on the copy, so addEvent itself writes nothing to bean.
		CalendarEvent event = bean.copy();
		// The cycle fields are overwritten with this day's year, month and day, and the fire
		// fields get the same date plus the template's start hour and minute.
		event.cycleType = year;
		event.cycleDay = month;
		event.cycleMonthDay = day;
		event.fireYear = year;
		event.fireMonth = month;
		event.fireDate = day;
		event.fireHour = bean.startHour;
		event.fireMinute = bean.startMinute;

		if(event.lineType == 8 && !TextUtils.isEmpty(event.data)){
			try {
				JSONObject detail = new JSONObject(event.data);
				long stop_date = detail.optLong("stop_date", 0);
				if(stop_date > 0) {
					Calendar curCalendar = Calendar.getInstance();
					// Calendar months are zero-based, hence month - 1; this gives midnight at the
					// start of this day. Milliseconds are not reset, so both sides are divided by
					// 1000 before comparing. Example: a stop_date one second before that midnight
					// is smaller and the event is dropped, while a stop_date at that midnight plus
					// 500 ms ties and is kept.
					curCalendar.set(year, month - 1, day, 0, 0, 0);
					if(stop_date/1000 < curCalendar.getTimeInMillis()/1000){
						haveEvent = false;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		if(haveEvent){
			events.add(event);
		}
		return haveEvent;
	}

	/**
	 * Sorts the passed list in place, which need not be events; an empty list is left untouched.
	 */
	public final void sortEvents(ArrayList<CalendarEvent> list) {
		if (list.size() > 0) {
			Collections.sort(list, new ReminderComparator(this));
		}
	}

	public final String getDisplayName() {
		// Priority is a non-empty customTitle, then alternateName only when eventType is 1 and it
		// is non-empty, otherwise defaultName even if that is empty.
		if (!TextUtils.isEmpty(customTitle)) {
			return customTitle;
		} else if (eventType == 1 && !TextUtils.isEmpty(alternateName)) {
			return alternateName;
		}
		return defaultName;
	}

}
