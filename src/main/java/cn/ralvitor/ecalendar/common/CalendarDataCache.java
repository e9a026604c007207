/*
 * Serves one month of device calendar events at a time, keeping each month's list in a static map
 * keyed by year plus formatted month, and queries the system calendar only when that key is
 * missing. The loader is chosen by SDK level: Ice Cream Sandwich and newer use
 * SystemCalendarHelper, older releases use CalendarEventLoader. Loaders and the lunar manager are
 * created lazily on first need and then reused. Because the maps and loaders are static, every
 * caller shares them; clearCache drops only the lists, while releaseAll also drops the loaders so
 * the next miss rebuilds them. Keyword search skips the cache entirely.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.text.format.Time;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarHelper;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemEventSearcher;
import cn.ralvitor.ecalendar.tools.systemcalendar.under4.CalendarEventLoader;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONObject;

public final class CalendarDataCache {
	private Context context;

	/**
	 * Created by the first getInstance call; the Context passed to any later call is ignored.
	 */
	private static CalendarDataCache instance = null;
	private CnNongLiManager lunarManager = null;
	private static Hashtable<String, ArrayList<SystemCalendarEvent>> monthCache = new Hashtable<String, ArrayList<SystemCalendarEvent>>();
	private static ArrayList<JSONObject> jsonCache = new ArrayList<JSONObject>();
	private static SystemCalendarHelper calendarHelper = null;
	private static CalendarEventLoader legacyCalendarHelper = null;

	private CalendarDataCache(Context c) {
		// Keeps the application context so the long-lived singleton does not hold on to an
		// Activity.
		context = c.getApplicationContext();
	}

	public static CalendarDataCache getInstance(Context c) {
		if (instance == null) {
			instance = new CalendarDataCache(c);
		}
		return instance;
	}

	public static void clearCache() {
		monthCache.clear();
		jsonCache.clear();
	}

	public static void releaseAll() {
		calendarHelper = null;
		legacyCalendarHelper = null;
		monthCache.clear();
		jsonCache.clear();
		System.gc();
	}

	public final ArrayList<SystemCalendarEvent> getMonthData(int year, int month) {

		ArrayList<SystemCalendarEvent> eventEntity;
		// The key joins the year with formatMonth's text, so a given year and month pair always
		// lands on the same map entry.
		String key = year + CalendarUtils.formatMonth(month);
		if (monthCache.containsKey(key)) {
			// Returns the same list object that was stored, so changes a caller makes to it are
			// seen by later callers of the same month.
			eventEntity = monthCache.get(key);
		} else {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				if (calendarHelper == null) {
					calendarHelper = new SystemCalendarHelper(context);
				}

				if (lunarManager == null) {
					lunarManager = new CnNongLiManager();
				}

				// Queries a single-month range, with the same year and month as both start and
				// end, and passes the value getGongliOneMonthDays gives for that month.
				eventEntity = calendarHelper.queryEvents(year, month, year, month, lunarManager.getGongliOneMonthDays(year, month));
			} else {
				if (legacyCalendarHelper == null) {
					legacyCalendarHelper = new CalendarEventLoader(context);
				}

				if (lunarManager == null) {
					lunarManager = new CnNongLiManager();
				}

				Time firstTime = new Time();
				// Time.set takes a zero-based month, hence month - 1; for example, year 2015 and
				// month 3 sets 1 March 2015. The next lines zero the clock so the start is
				// midnight, and normalize(true) returns that instant in milliseconds without using
				// the DST flag.
				firstTime.set(1, month - 1, year);
				firstTime.hour = 0;
				firstTime.minute = 0;
				firstTime.second = 0;
				long startIndex = firstTime.normalize(true);

				int dayIndex = lunarManager.getGongliOneMonthDays(year, month);

				eventEntity = legacyCalendarHelper.loadEventsForDay(dayIndex, startIndex);
			}

			String k = year + CalendarUtils.formatMonth(month);
			// Storing the list lets later calls for this month skip the query until clearCache or
			// releaseAll empties the map.
			monthCache.put(k, eventEntity);
		}

		return eventEntity;
	}

	public final ArrayList<SystemCalendarEvent> getEventsByKey(String query) {
		ArrayList<SystemCalendarEvent> entity;

		// A new SystemEventSearcher is built on every search instead of being kept, unlike the
		// month loaders.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			SystemEventSearcher eventHelper = new SystemEventSearcher(context);
			entity = eventHelper.search(query);
		} else {
			if (legacyCalendarHelper == null) {
				legacyCalendarHelper = new CalendarEventLoader(context);
			}

			entity = legacyCalendarHelper.loadEventsByQuery(query);
		}
		// A null result is replaced with an empty list so callers can iterate without checking.
		if (entity == null) {
			entity = new ArrayList<SystemCalendarEvent>();
		}
		return entity;
	}
}
