/*
 * Tests the country holiday import against files served by the test server. A country list and a
 * per-country XML are served, and the import screen lists the country and saves it when checked.
 * The tests then read the app's month data, the Discover tab label and the XML parser's output.
 */
package cn.ralvitor.ecalendar.settings.importcountry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.TimeMasterActivity;
import cn.ralvitor.ecalendar.bean.CalendarDayBean;
import cn.ralvitor.ecalendar.manager.db.AlarmManagerHelper;
import cn.ralvitor.ecalendar.tools.weather.FreshState;

import im.ecloud.ecalendar.pro.R;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class ImportCountryActivityTest {


	/**
	 * Each test registers its files on this rule with put, and ServerRule.await polls until the
	 * screen's background work meets a condition.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * A country checked in the server's list is imported and its holiday marks its day in the month;
	 * a later version whose file can't be had keeps it.
	 */
	@Test
	public void importedCountryHolidayShowsInMonth() throws Exception {
		// Status 1000 with one entry (key 81, version 3), so the screen should list exactly one
		// country.
		server.put("holiday/country_list.json", "{\"status\":1000,\"data\":[{\"key\":\"81\",\"name\":\"Japan\","
				+ "\"version\":\"3\",\"url\":\"http://utilsvc.calendar.example/horoscope/cq_festival/JP.xml\"}]}");
		// One holiday on 2026-05-03, with a version that matches the list entry's.
		server.put("holiday/JP.xml", "<holidays key=\"81\" version=\"3\" group=\"JP\">"
				+ "<holiday name=\"Constitution Day\" date=\"2026-05-03\" time=\"0:00\"/></holidays>");
		final ImportCountryActivity activity = Robolectric.buildActivity(ImportCountryActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.lv_country);
		// The list loads in the background, so clicks wait until the adapter holds the single row.
		ServerRule.await(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		// Saving fetches and stores the checked country, and the screen finishes when done, which
		// is what the next line waits for.
		activity.findViewById(R.id.btn_save).performClick();
		ServerRule.await(activity::isFinishing);

		ApplicationManager app = (ApplicationManager) RuntimeEnvironment.getApplication();
		// The check below takes index 2 as May 3, the holiday's date, so the month list is
		// expected to start at May 1.
		ArrayList<CalendarDayBean> days = app.getMonthData(2026, 5, true);
		assertEquals("Constitution Day", days.get(2).events.get(0).title);
		assertTrue(days.get(2).events.get(0).isFestival);

		// The list now offers version 4 while JP.xml is served empty, so the newer file has no
		// holidays to give.
		server.put("holiday/country_list.json", "{\"status\":1000,\"data\":[{\"key\":\"81\",\"name\":\"Japan\","
				+ "\"version\":\"4\",\"url\":\"http://utilsvc.calendar.example/horoscope/cq_festival/JP.xml\"}]}");
		server.put("holiday/JP.xml", "");
		final ImportCountryActivity update = Robolectric.buildActivity(ImportCountryActivity.class).setup().get();
		// Waits until the reloaded list shows version 4, so the save below acts on the newer
		// entry.
		ServerRule.await(() -> update.items.size() == 1 && "4".equals(update.items.get(0).version));
		update.findViewById(R.id.btn_save).performClick();
		ServerRule.await(update::isFinishing);
		// The May 3 holiday from version 3 is still present after the empty version 4 file.
		assertEquals("Constitution Day", app.getMonthData(2026, 5, true).get(2).events.get(0).title);
	}

	/** After an import, the Discover tab's holiday label names the imported country. */
	@Test
	public void discoverLabelNamesImportedCountry() throws Exception {
		server.put("holiday/country_list.json", "{\"status\":1000,\"data\":[{\"key\":\"81\",\"name\":\"Japan\","
				+ "\"version\":\"3\",\"url\":\"http://utilsvc.calendar.example/horoscope/cq_festival/JP.xml\"}]}");
		server.put("holiday/JP.xml", "<holidays key=\"81\" version=\"3\" group=\"JP\"></holidays>");
		// The main screen is built and its Discover tab opened first, so the label belongs to a
		// screen already showing before the import.
		TimeMasterActivity main = Robolectric.buildActivity(TimeMasterActivity.class).setup().get();
		main.findViewById(R.id.ll_tab_discover).performClick();
		ShadowLooper.idleMainLooper();
		TextView label = (TextView) main.findViewById(R.id.tv_holiday_country);
		final ImportCountryActivity activity = Robolectric.buildActivity(ImportCountryActivity.class).setup().get();
		final ListView list = (ListView) activity.findViewById(R.id.lv_country);
		ServerRule.await(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		activity.findViewById(R.id.btn_save).performClick();
		ServerRule.await(activity::isFinishing);
		// The label was taken before the import, so this checks that the open tab updates itself,
		// not a newly built screen.
		assertEquals("Japan", label.getText().toString().trim());
	}

	/** A country's holiday file gives its holidays and its shifted working days. */
	@Test
	public void readsHolidaysAndDayOffs() throws Exception {
		// The parser is called directly, with no server or screen involved.
		CountryDetail detail = CountryDetailLoader.parse("<holidays key=\"81\" version=\"3\" group=\"JP\">"
				+ "<holiday name=\"New Year\" date=\"2026-01-01\" time=\"0:00\"/>"
				+ "<dayoff date=\"2026-01-03\" flag=\"1\"/></holidays>");
		assertEquals("81", detail.key);
		assertEquals("3", detail.version);
		assertEquals("New Year", detail.items.get(0).name);
		assertEquals(2026, detail.items.get(0).syear);
		// The dayoff date 2026-01-03 comes out as 3, its day of the month, while the holiday's
		// syear keeps 2026.
		assertEquals(3, detail.dayOffs.get(0).date);
	}
}
