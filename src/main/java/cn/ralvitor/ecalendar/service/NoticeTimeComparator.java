package cn.ralvitor.ecalendar.service;

import cn.ralvitor.ecalendar.bean.CalendarEvent;

import java.util.Comparator;

/**
 * Orders reminders by time of day (hour, then minute), earliest first.
 */
final class NoticeTimeComparator implements Comparator<CalendarEvent> {
	NoticeTimeComparator(NoticesReceiver receiver) {
	}

	@Override
	public final int compare(CalendarEvent a, CalendarEvent b) {
		return (a.endHour * 60 + a.endMinute) - (b.endHour * 60 + b.endMinute);
	}
}
