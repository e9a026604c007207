/*
 * Orders reminder events for display. Events with zero or more days left come before those with
 * negative days left. On each side, an event expired today goes last, then events sort by days
 * left, then by fire hour and minute.
 */
package cn.ralvitor.ecalendar.manager;

import cn.ralvitor.ecalendar.bean.CalendarEvent;

import java.util.Comparator;

final class EventComparator implements Comparator {
	final EventManager manager;

	EventComparator(EventManager eventManager) {
		manager = eventManager;
	}

	@Override
	public final int compare(Object first, Object second) {
		int i = 1;
		CalendarEvent event1 = (CalendarEvent) first;
		CalendarEvent event2 = (CalendarEvent) second;
		// Both events are on the same side: both negative, or both zero or more.
		if (((event1.daysLeft < 0) && (event2.daysLeft < 0))
				|| ((event1.daysLeft >= 0) && (event2.daysLeft >= 0))) {
			boolean expiredToday1 = (event1.daysLeft == 0) && event1.expired;
			boolean expiredToday2 = (event2.daysLeft == 0) && event2.expired;
			if (expiredToday1 != expiredToday2) {
				return expiredToday1 ? 1 : -1;
			}
			if (event1.daysLeft != event2.daysLeft) {
				// Among negative values, the one closer to zero comes first, so -1 sorts before
				// -5.
				if (event1.daysLeft < 0) {
					if (event1.daysLeft < event2.daysLeft) {
						return 1;
					}
					return -1;
				}
				// an event already expired today goes after the others
				if ((event1.daysLeft == 0) && (event1.expired)) {
					return 1;
				}
				if ((event2.daysLeft == 0) && (event2.expired)) {
					return -1;
				}
				// Days left ascend on the upcoming side: 0 sorts before 2.
				if (event1.daysLeft >= event2.daysLeft) {
					return 1;
				}
				return -1;
			}
			// Equal days fall back to fire hour, then fire minute, both ascending. A full tie
			// returns 0.
			if (event1.fireHour != event2.fireHour) {
				if (event1.fireHour >= event2.fireHour) {
					return 1;
				}
				return -1;
			}
			if (event1.fireMinute != event2.fireMinute) {
				if (event1.fireMinute >= event2.fireMinute) {
					return 1;
				}
				return -1;
			}
		} else {
			// With mixed signs, the event with days left of zero or more sorts first.
			if (event1.daysLeft >= 0) {
				i = -1;
			}
			return i;
		}
		return 0;
	}
}
