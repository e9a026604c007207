/*
 * Types a word into the search bar of SearchAllDataActivity and checks the results list. One test
 * searches a stored event by a word of its title. The other first registers FakeCalendarProvider
 * with a calendar and an event, then searches from a category tab. Both find the SearchBarView by
 * walking the window's view tree, advance the main looper past the typing pause, and wait with
 * ServerRule.await until results arrive. FreshState.reset runs before each test.
 */
package cn.ralvitor.ecalendar.tools.search;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.provider.CalendarContract;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.tools.systemcalendar.FakeCalendarProvider;
import cn.ralvitor.ecalendar.tools.weather.FreshState;

import im.ecloud.ecalendar.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import server.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class SearchAllDataActivityTest {
    @Before
    public void freshState() {
        FreshState.reset();
    }


	/** A word of an event's title typed in the search bar finds the event. */
	@Test
	public void findsEventByWordOfTitle() throws Exception {
		SearchAllDataActivity activity = Robolectric.buildActivity(SearchAllDataActivity.class).setup().get();
		CalendarEvent event = new CalendarEvent();
		event.title = "Dentist appointment";
		event.lineType = 8;
		event.startYear = 2026;
		event.startMonth = 3;
		event.startDate = 4;
		// The event is inserted after the activity is built, so the search must read stored data
		// when the query runs.
		CalendarDatabase.insertCalendarEvent(event);
		SearchBarView bar = findBar(activity.getWindow().getDecorView());
		bar.searchEditText.setText("Dentist");
		// The search starts once typing has paused for 300 ms, on a worker thread.
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		ServerRule.await(() -> !bar.results.isEmpty());
		int found = 0;
		for (CalendarEvent result : bar.results) {
			if ("Dentist appointment".equals(result.title)) {
				found++;
			}
		}
		// Exactly one match also fails the test if the same event is listed twice.
		assertEquals(1, found);
	}

	/** A category tab can be tapped, and a device-calendar hit carries its own date. */
	@Test
	public void categoryTabFindsDeviceEventOnItsDate() throws Exception {
		// Registering the fake provider under CalendarContract.AUTHORITY routes the activity's
		// device calendar queries to it. The event inserted below refers to calendar_id 1.
		Robolectric.buildContentProvider(FakeCalendarProvider.class).create(CalendarContract.AUTHORITY);
		ContentValues calendar = new ContentValues();
		calendar.put("calendar_displayName", "Work");
		RuntimeEnvironment.getApplication().getContentResolver().insert(CalendarContract.Calendars.CONTENT_URI, calendar);
		Calendar start = Calendar.getInstance();
		// Local time 09:00 on 10 March 2026. dtstart is in epoch milliseconds and dtend is
		// 3,600,000 ms, one hour, later. Calendar.MARCH is 2, while the hit is expected with
		// startMonth 3, so the month comes back one-based.
		start.set(2026, Calendar.MARCH, 10, 9, 0, 0);
		ContentValues event = new ContentValues();
		event.put("calendar_id", 1);
		event.put("title", "Dentist");
		event.put("dtstart", start.getTimeInMillis());
		event.put("dtend", start.getTimeInMillis() + 3600000L);
		RuntimeEnvironment.getApplication().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
		SearchAllDataActivity activity = Robolectric.buildActivity(SearchAllDataActivity.class).setup().get();
		// The category tab is tapped before the text is typed, so the search runs under that tab.
		activity.findViewById(R.id.ll_search_event).performClick();
		SearchBarView bar = findBar(activity.getWindow().getDecorView());
		bar.searchEditText.setText("Dentist");
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		ServerRule.await(() -> !bar.results.isEmpty());
		CalendarEvent hit = null;
		for (CalendarEvent result : bar.results) {
			if ("Dentist".equals(result.title)) {
				hit = result;
			}
		}
		// If no result has the title, hit stays null and the test fails here with a
		// NullPointerException rather than an assertion message.
		assertEquals(2026, hit.startYear);
		assertEquals(3, hit.startMonth);
		assertEquals(10, hit.startDate);
	}

	/**
	 * Depth-first walk of the view tree. It returns the first SearchBarView found, or null when
	 * there is none.
	 */
	private static SearchBarView findBar(android.view.View view) {
		if (view instanceof SearchBarView) {
			return (SearchBarView) view;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				SearchBarView bar = findBar(group.getChildAt(i));
				if (bar != null) {
					return bar;
				}
			}
		}
		return null;
	}
}
