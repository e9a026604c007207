package cn.ralvitor.ecalendar.settings.importcountry;

import static org.junit.Assert.assertEquals;

import cn.ralvitor.ecalendar.tools.weather.FreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountryDetailLoaderTest {
    @Before
    public void freshState() {
        FreshState.reset();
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
