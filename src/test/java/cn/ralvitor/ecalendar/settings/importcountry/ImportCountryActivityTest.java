package cn.ralvitor.ecalendar.settings.importcountry;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import cn.ralvitor.ecalendar.manager.db.AlarmManagerHelper;
import cn.ralvitor.ecalendar.tools.weather.FreshState;

import im.ecloud.ecalendar.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImportCountryActivityTest {
    @Before
    public void freshState() {
        FreshState.reset();
    }


	/** S4: the cached country list is shown before the server answers. */
	@Test
	public void showsCachedCountries() {
		AlarmManagerHelper.getInstance(RuntimeEnvironment.getApplication());
		AlarmManagerHelper.saveCache("CountryList",
				"[{\"key\":\"81\",\"name\":\"Japan\",\"version\":\"3\",\"url\":\"http://h.example/81.xml\"},"
						+ "{\"key\":\"1\",\"name\":\"USA\",\"version\":\"2\",\"url\":\"http://h.example/1.xml\"}]", 1L);
		ImportCountryActivity activity = Robolectric.buildActivity(ImportCountryActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lv_country);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Japan", ((CountryItem) list.getAdapter().getItem(0)).name);
	}

	/** A country's holiday file gives its holidays and its shifted working days. */
	@Test
	public void readsHolidaysAndDayOffs() throws Exception {
		CountryDetail detail = CountryDetailLoader.parse("<holidays key=\"81\" version=\"3\" group=\"JP\">"
				+ "<holiday name=\"New Year\" date=\"2026-01-01\" time=\"0:00\"/>"
				+ "<dayoff date=\"2026-01-03\" flag=\"1\"/></holidays>");
		assertEquals("81", detail.key);
		assertEquals("3", detail.version);
		assertEquals("New Year", detail.items.get(0).name);
		assertEquals(2026, detail.items.get(0).syear);
		assertEquals(3, detail.dayOffs.get(0).date);
	}
}
