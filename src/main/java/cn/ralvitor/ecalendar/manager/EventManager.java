/*
 * Builds and holds the reminder list from the calendar database. refresh reads the alarm rows and
 * drops hidden groups and events not yet started. For each remaining event it works out the next
 * remind time from its snooze time, end date, working-day search or weekly cycle. Events still due
 * and ringing are sorted with EventComparator and published in allEvents. getUpcoming picks the
 * earliest future reminders from allEvents, while loadEvent reads one event by id without touching
 * the shared lists. The manager is a lazily created singleton, and its lists are reused across
 * calls rather than replaced.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.SparseIntArray;

import cn.ralvitor.ecalendar.bean.AlarmSetting;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.common.DateRepeatUtils;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public final class EventManager {
	/**
	 * Result of the last refresh, in comparator order. It stays empty until refresh runs.
	 */
	public ArrayList<AlarmSetting> allEvents = null;
	/**
	 * Scratch list filled during refresh and cleared once copied into allEvents.
	 */
	public ArrayList<AlarmSetting> pendingEvents = new ArrayList();
	/**
	 * Every non-hidden row read by refresh, including rows that never become pending.
	 */
	public ArrayList<CalendarEvent> todayEvents = null;
	/**
	 * Reused by getUpcoming: each call clears and refills this same list object.
	 */
	private ArrayList<CalendarEvent> upcomingEvents = null;
	private Context appContext = null;
	private static EventManager instance = null;

	private EventManager(Context context) {
		this.appContext = context.getApplicationContext();
		this.allEvents = new ArrayList();
		this.todayEvents = new ArrayList();
	}

	/**
	 * The context matters only on the first call. Later calls return the existing instance and
	 * ignore it.
	 */
	public static EventManager getInstance(Context context) {
		if (instance == null)
			instance = new EventManager(context);
		return instance;
	}

	/**
	 * Returns the next fire time in millis, or 0 when there is none. Type 1 takes one "yyyy-MM-dd"
	 * date, type 2 a comma list of weekdays 1..7, and type 3 a "months|days" list. The time
	 * argument is "HH:mm".
	 */
	private static long computeNextTime(int type, String date, String time,
			boolean isOnTime) {
		SimpleDateFormat sdFormat = new SimpleDateFormat();
		Calendar calendar = Calendar.getInstance();
		// With isOnTime, now is taken as 30 seconds earlier. An alarm due at 08:00 therefore still
		// counts as upcoming when checked at 08:00:20.
		long offset = isOnTime ? 30000 : 0;
		long curTimeMillis = System.currentTimeMillis() - offset;

		try {
			// Only type 1 parses a date. Other types start from today and take just the hour and
			// minute from time.
			if (1 == type) {
				sdFormat.applyPattern("yyyy-MM-dd");
				calendar.setTimeInMillis(sdFormat.parse(date).getTime());
			}
			sdFormat.applyPattern("HH:mm");
			Date d = sdFormat.parse(time);
			calendar.set(Calendar.HOUR_OF_DAY, d.getHours());
			calendar.set(Calendar.MINUTE, d.getMinutes());
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// For type 1, a time at or before now gives 0. In the loops below, 0 also means no
		// candidate has been found yet.
		long result = 0L;
		if (1 == type) {
			result = calendar.getTimeInMillis();
			if (curTimeMillis >= result)
				result = 0L;
		} else if (2 == type) {
			long[] weeks = parseLongs(date);
			if (weeks != null) {
				for (long week : weeks) {
					// Weekday 7 maps to Calendar.SUNDAY (1), and the others shift up by one, so 1
					// becomes MONDAY (2).
					if (week == 7L)
						calendar.set(Calendar.DAY_OF_WEEK, 1);
					else {
						calendar.set(Calendar.DAY_OF_WEEK, (int) (week + 1L));
					}
					long millis = calendar.getTimeInMillis();
					// A weekday whose time has already passed this week moves 604800000 ms (seven
					// days) ahead, and the smallest candidate across all weekdays is kept.
					if (millis <= curTimeMillis)
						millis += 604800000L;
					if (0L != result)
						millis = Math.min(millis, result);
					result = millis;
				}
			}
		} else if (3 == type) {
			// Months are 1-based and shifted to Calendar's 0-based MONTH. Each month/day pair is
			// tried in the current year.
			long[][] longs = parseLongPairs(date);
			long[] months = longs[0];
			long[] dates = longs[1];
			if ((dates != null) && (months != null)) {
				for (long m : months) {
					calendar.set(Calendar.MONTH, (int) (m - 1L));
					for (long d : dates) {
						calendar.set(Calendar.DATE, (int) d);
						long millis = calendar.getTimeInMillis();
						boolean next = false;
						// A passed date is tried one year later (field 1 is YEAR). The year is
						// then restored, so the next pair starts from the current year again.
						if (millis <= curTimeMillis) {
							next = true;
							calendar.add(1, 1);
							millis = calendar.getTimeInMillis();
						}
						if (next)
							calendar.add(1, -1);
						if (0L != result)
							millis = Math.min(millis, result);
						result = millis;
					}
				}
			}
		}

		return result;
	}

	/**
	 * Splits "1,3,5" into {1,3,5}. If a piece is not a number, the exception is printed and the
	 * remaining slots stay 0. A null input returns null.
	 */
	private static long[] parseLongs(String longs) {
		long[] result = null;
		try {
			String[] weeks = longs.split(",");
			result = new long[weeks.length];
			int i = 0;
			String[] items = weeks;
			int count = items.length;
			for (int j = 0; j < count; j++) {
				String week = items[j];
				result[(i++)] = Long.valueOf(week).longValue();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * "3,6|15" becomes {{3,6},{15}}, and '|' is escaped because split takes a regex. Without a
	 * '|', the day row stays null, which computeNextTime's null check skips.
	 */
	private static long[][] parseLongPairs(String longs) {
		String[] pairs = null;
		long[][] result = new long[2][];

		try {
			pairs = longs.split("\\|");
			String[] months = pairs[0].split(",");
			String[] dates = pairs[1].split(",");
			result[0] = new long[months.length];
			result[1] = new long[dates.length];
			int i = 0;

			for (String mon : months)
				result[0][(i++)] = Long.valueOf(mon).longValue();
			i = 0;
			for (String date : dates)
				result[1][(i++)] = Long.valueOf(date).longValue();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Rebuilds allEvents from the database, and blocks the calling thread until the database
	 * opens. isOnTime shifts now back 30 seconds, as in computeNextTime.
	 */
	public final void refresh(boolean isOnTime) {
		int curYear = 0;
		int curMonth = 0;
		int curDate = 0;

		// wait until the database is available
		while (true) {
			Calendar calendar = Calendar.getInstance();
			// Fields 1, 2 and 5 are YEAR, 0-based MONTH and DAY_OF_MONTH. They are re-read on each
			// retry.
			curYear = calendar.get(1);
			curMonth = calendar.get(2) + 1;
			curDate = calendar.get(5);
			CalendarDatabase calendarDatabase;
			if (this.todayEvents == null)
				this.todayEvents = new ArrayList();
			else
				this.todayEvents.clear();
			try {
				calendarDatabase = CalendarDatabase
						.getInstance(this.appContext);
			} catch (Exception e) {
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				continue;
			}
			if (calendarDatabase != null)
				break;
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		Cursor cursor = CalendarDatabase.queryAlarmEvents();
		SparseIntArray hiddenGroupIds = CalendarDatabase
				.getHiddenNoteGroupIds();
		SparseIntArray notifyOffGroupIds = CalendarDatabase
				.getNotifyOffNoteGroupIds();
		long offset = isOnTime ? 30000 : 0;
		long curTimeMillis = System.currentTimeMillis() - offset;
		Date curDate1 = new Date(curTimeMillis);

		if ((cursor != null) && (cursor.moveToFirst())) {
			do {
				// Column 8 is the group id. It is used to drop hidden groups and to silence groups
				// with notifications off.
				int refGroupId = cursor.getInt(8);
				int id = cursor.getInt(0);
				if (hiddenGroupIds.indexOfKey(refGroupId) < 0) {
					AlarmSetting ce = new AlarmSetting();
					ce.id = cursor.getInt(0);
					ce.serverId = cursor.getString(1);
					ce.flag = cursor.getInt(2);
					// Every non-hidden row lands in todayEvents, including rows with flag 7, which
					// stop here and never become pending.
					this.todayEvents.add(ce);
					if (7 == ce.flag) {
						continue;
					}

					ce.isSync = cursor.getInt(3);
					ce.txTime = cursor.getLong(4);
					ce.lineType = cursor.getInt(5);
					ce.title = cursor.getString(6);
					ce.note = cursor.getString(7);
					ce.catId = cursor.getInt(8);
					ce.subCatId = cursor.getInt(28);
					if (0 == ce.subCatId)
						ce.subCatId = ce.catId;
					ce.isRing = cursor.getInt(9);
					if (notifyOffGroupIds.indexOfKey(refGroupId) >= 0) {
						ce.isRing = 0;
					}

					ce.ring = cursor.getString(10);
					ce.isNormal = cursor.getInt(11);

					ce.startYear = cursor.getInt(12);
					ce.startMonth = cursor.getInt(13);
					ce.startDate = cursor.getInt(14);
					ce.startHour = cursor.getInt(15);
					ce.startMinute = cursor.getInt(16);
					ce.endYear = cursor.getInt(17);
					ce.endMonth = cursor.getInt(18);
					ce.endDate = cursor.getInt(19);
					ce.endHour = cursor.getInt(20);
					ce.endMinute = cursor.getInt(21);
					ce.advance = cursor.getLong(22);
					ce.cycle = cursor.getInt(23);
					ce.cycleWeek = cursor.getInt(24);
					ce.data = cursor.getString(25);
					ce.otherData = cursor.getString(26);
					ce.parseSnoozeAtTime();
					ce.time = cursor.getLong(27);
					ce.parseAlarmData(ce.data);

					// Start is the start date at 00:00:01 (Date takes the year minus 1900 and a
					// 0-based month). Events starting after now are skipped.
					Date start = new Date(ce.startYear - 1900,
							ce.startMonth - 1, ce.startDate, 0, 0, 1);
					if (curDate1.after(start)) {
						int[] days;
						// Non-repeating: a snooze still ahead wins. Otherwise the end date and
						// time is the reminder, and an end already passed marks the event expired.
						if (ce.cycle == 0) {
							if ((Long.parseLong(ce.snoozeAtTime) != 0L)
									&& (Long.parseLong(ce.snoozeAtTime) >= curTimeMillis)) {
								ce.remindTime = Long.parseLong(ce.snoozeAtTime);
							} else {
								Date d = new Date(ce.endYear - 1900, ce.endMonth - 1, ce.endDate,
										ce.endHour, ce.endMinute);
								if (d.getTime() > curTimeMillis)
									ce.remindTime = computeNextTime(
											1,
											ce.endYear + "-" + ce.endMonth + "-"
													+ ce.endDate, ce.endHour
													+ ":" + ce.endMinute,
											isOnTime);
								else
									ce.expired = true;
							}
							days = DateRepeatUtils.calcIntervalDays(true, curYear,
									curMonth, curDate, false, ce.endYear,
									ce.endMonth, ce.endDate, ce.cycle,
									ce.cycleWeek);
						} else {
							// Repeating: a future snooze wins. If skipHoliday is 1, the reminder
							// is the first day findValidDate accepts from today, at the start
							// time. Otherwise the cycleWeek bits become weekday numbers for a type
							// 2 search at the end time.
							if ((Long.parseLong(ce.snoozeAtTime) != 0L)
									&& (Long.parseLong(ce.snoozeAtTime) >= curTimeMillis))
								ce.remindTime = Long.parseLong(ce.snoozeAtTime);
							else if (ce.skipHoliday == 1) {
								String date = findValidDate(curYear, curMonth,
										curDate, ce.startHour, ce.startMinute);
								ce.remindTime = computeNextTime(1, date,
										ce.startHour + ":" + ce.startMinute,
										isOnTime);
							} else {
								String dayOfWeeks = CalendarUtils.toWeekDayNumbers(CalendarUtils.parseCycleWeekBits(Integer.toBinaryString(ce.cycleWeek)));
								ce.remindTime = computeNextTime(2,
										dayOfWeeks, ce.endHour + ":"
												+ ce.endMinute, isOnTime);
							}

							// For repeats, daysLeft is measured to the date of the computed
							// remindTime.
							Calendar cal = Calendar.getInstance();
							cal.setTimeInMillis(ce.remindTime);
							days = DateRepeatUtils.calcIntervalDays(true, curYear,
									curMonth, curDate, false, cal.get(1),
									cal.get(2) + 1, cal.get(5), ce.cycle,
									ce.cycleWeek);
						}
						ce.daysLeft = days[0];
						// Only due, unexpired, ringing events become pending. Their fire fields
						// feed EventComparator's hour and minute tie-break.
						if ((ce.daysLeft >= 0) && (!ce.expired)
								&& (ce.isRing != 0)) {
							Date fire = new Date(ce.remindTime);
							ce.fireYear = (fire.getYear() + 1900);
							ce.fireMonth = (fire.getMonth() + 1);
							ce.fireDate = fire.getDate();
							ce.fireHour = fire.getHours();
							ce.fireMinute = fire.getMinutes();
							this.pendingEvents.add(ce);
						}
					}
				}
			}while (cursor.moveToNext());
		}
		if (cursor != null)
			cursor.close();
		// Pending events are sorted, copied into allEvents and then cleared, so allEvents changes
		// only after the whole pass.
		Collections.sort(this.pendingEvents, new EventComparator(this));
		if (this.allEvents == null)
			this.allEvents = new ArrayList();
		else
			this.allEvents.clear();
		this.allEvents.addAll(this.pendingEvents);
		this.pendingEvents.clear();
	}

	/**
	 * The alarms of the last refresh, in reminder order.
	 */
	public final ArrayList<AlarmSetting> getAlarms() {
		return this.allEvents;
	}

	/**
	 * Returns the first event in allEvents order whose remindTime is after now, plus any later
	 * ones with exactly the same remindTime. The list is empty when there is none.
	 */
	public final ArrayList<CalendarEvent> getUpcoming() {
		if (this.upcomingEvents == null)
			this.upcomingEvents = new ArrayList();
		else {
			this.upcomingEvents.clear();
		}
		if (this.allEvents.size() != 0) {
			CalendarEvent earliest = null;
			for (CalendarEvent local : allEvents) {
				if (local.remindTime <= System.currentTimeMillis())
					continue;
				if (earliest == null) {
					this.upcomingEvents.add(local);
					earliest = local;
				} else {
					// Only ties with the first future remindTime are added: 08:00, 08:00, 09:00
					// yields the two 08:00 events.
					if(earliest.remindTime == local.remindTime)
					this.upcomingEvents.add(local);
				}
			}
		}
		return this.upcomingEvents;
	}

	/**
	 * Reads the event with the given id, retrying every second until the database instance exists.
	 * If several rows match, the last one wins. No row returns null.
	 */
	public static CalendarEvent loadEvent(Context context,
			int eventId) {
		while (true) {
			if (CalendarDatabase.getInstance(context) != null) {
				Cursor cursor = CalendarDatabase.queryEventById(eventId);
				AlarmSetting event = null;
				if ((cursor != null) && ((cursor.moveToFirst())))
					do {
						event = new AlarmSetting();
						event.id = cursor.getInt(0);
						event.serverId = cursor
								.getString(1);
						event.flag = cursor.getInt(2);
						event.isSync = cursor
								.getInt(3);
						event.txTime = cursor
								.getLong(4);
						event.lineType = cursor
								.getInt(5);
						event.title = cursor
								.getString(6);
						event.note = cursor
								.getString(7);
						event.catId = cursor
								.getInt(8);
						event.subCatId = cursor
								.getInt(28);
						if (0 == event.subCatId)
							event.subCatId = event.catId;
						// An empty title is replaced by the default title for the sub-category.
						if (TextUtils.isEmpty(event.title)) {
							int i = event.subCatId;
							event.title = CalendarUtils.getDefaultTitle(i);
						}
						event.isRing = cursor
								.getInt(9);
						event.ring = cursor
								.getString(10);
						event.isNormal = cursor
								.getInt(11);
						event.startYear = cursor
								.getInt(12);
						event.startMonth = cursor
								.getInt(13);
						event.startDate = cursor
								.getInt(14);
						event.startHour = cursor
								.getInt(15);
						event.startMinute = cursor
								.getInt(16);
						event.endYear = cursor
								.getInt(17);
						event.endMonth = cursor
								.getInt(18);
						event.endDate = cursor
								.getInt(19);
						event.endHour = cursor
								.getInt(20);
						event.endMinute = cursor
								.getInt(21);
						event.advance = cursor
								.getLong(22);
						event.cycle = cursor
								.getInt(23);
						event.cycleWeek = cursor
								.getInt(24);
						event.data = cursor
								.getString(25);
						event.otherData = cursor
								.getString(26);
						event.parseSnoozeAtTime();
						event.time = cursor
								.getLong(27);
						event.parseAlarmData(event.data);
						// remindTime is the snooze time when one is set, otherwise 0. No next time
						// is computed here.
						if (!TextUtils.isEmpty(event
								.snoozeAtTime)) {
							event.remindTime = Long
									.parseLong(event.snoozeAtTime);
						} else
							event.remindTime = 0L;
					} while (cursor.moveToNext());
				if (cursor != null)
					cursor.close();
				return event;
			}
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Walks forward one day at a time from the given date, for at most 10 days. Returns the first
	 * accepted day whose time is still ahead, as an unpadded year-month-day string, or "" when
	 * none is found.
	 */
	private String findValidDate(int year, int month, int date,
			int hour, int minute) {
		for (int count = 0; count < 10; ++count) {
			long candidateMillis;
			int status;
			long nowMillis;
			Calendar cal = Calendar.getInstance();
			nowMillis = cal.getTimeInMillis();
			cal.set(year, month - 1, date, hour, minute);
			candidateMillis = cal.getTimeInMillis();

			// Status 1 accepts the day, status 0 always skips it, and status -1 falls back to the
			// weekday rule below.
			status = FestivalDataLoader.queryDayValue(this.appContext, year, month,
					date);
			int[] dates = null;
			if (status == 1) {
				// An accepted day whose time has already passed moves on to the next day.
				if (nowMillis < candidateMillis)
					return year + "-" + month + "-" + date;
				dates = CalendarUtils.nextDay(year, month, date);
				year = dates[0];
				month = dates[1];
				date = dates[2];
			} else if (status == 0) {
				dates = CalendarUtils.nextDay(year, month, date);
				year = dates[0];
				month = dates[1];
				date = dates[2];
			} else if (status == -1) {
				// Field 7 is DAY_OF_WEEK, so Sunday (1) and Saturday (7) are skipped.
				int day = cal.get(7);
				if ((day == 1) || (day == 7)) {
					dates = CalendarUtils.nextDay(year, month, date);
					year = dates[0];
					month = dates[1];
					date = dates[2];
				} else {
					if (nowMillis < candidateMillis)
						return year + "-" + month + "-" + date;
					dates = CalendarUtils.nextDay(year, month, date);
					year = dates[0];
					month = dates[1];
					date = dates[2];
				}
			}
		}
		return "";
	}
}
