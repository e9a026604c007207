package cn.ralvitor.ecalendar.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import cn.ralvitor.ecalendar.bean.CityInfo;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.tools.weather.WeatherFixture;
import cn.ralvitor.ecalendar.tools.weather.FreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** W4: a located city that differs from the region becomes the region, with a cache row. */
@RunWith(RobolectricTestRunner.class)
public class AutoLocateTest {
    @Before
    public void freshState() {
        FreshState.reset();
    }

    @Test
    public void locatedCityBecomesRegion() {
        MyService service = Robolectric.buildService(MyService.class).create().get();
        WeatherFixture.saveCity(service, "101010100", "Beijing", "21", true);
        service.locator = SettingsManager.getInstance(service);
        CityInfo city = new CityInfo();
        city.name = "Hangzhou";
        city.cityId = "101210101";
        new WeatherUpdateListener(service).onCityResult(city);
        assertEquals("101210101", SettingsManager.getInstance(service).getRegionCode());
        Cursor c = CalendarDatabase.getInstance(service).queryWeatherCache("101210101");
        assertTrue(c.moveToFirst());
        c.close();
    }
}
