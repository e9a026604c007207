/*
 * Checks the keyed cache behind AlarmManagerHelper: saving twice under one key leaves only the
 * later content, and after deleteCache the query returns an empty string, not null. Saving and
 * deleting are static calls, while reading goes through the instance.
 */
package cn.ralvitor.ecalendar.manager.db;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryCacheTest {

	@Test
	public void savedContentIsReadBackAndReplacedUnderItsKey() {
		AlarmManagerHelper cache = AlarmManagerHelper.getInstance(RuntimeEnvironment.getApplication());
		AlarmManagerHelper.saveCache("weather_101010100", "{\"t\":1}", 1L);
		AlarmManagerHelper.saveCache("weather_101010100", "{\"t\":2}", 2L);
		assertEquals("{\"t\":2}", cache.queryCacheContent("weather_101010100"));
		AlarmManagerHelper.deleteCache("weather_101010100");
		assertEquals("", cache.queryCacheContent("weather_101010100"));
	}
}
