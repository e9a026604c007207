/*
 * Drives MyService's locate-then-weather path against a local test server. The server answers
 * city/all.json with two cities and their coordinates, the stored region starts as Beijing, and
 * the location service reports a recent network fix near Hangzhou. startLocationAndWeather then
 * works asynchronously, so the test waits for the region code to change before checking it and the
 * weather cache row for the new city.
 */
package cn.ralvitor.ecalendar.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;

import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.tools.weather.FreshState;
import cn.ralvitor.ecalendar.tools.weather.WeatherFixture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.ServerRule;

/**
 * The device's location goes through the location stand-in to the city API, and a located
 * city that differs from the region becomes the region, with a cache row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class AutoLocateTest {
    @Rule
    public ServerRule server = new ServerRule();


    @Test
    public void locatedCityBecomesRegion() throws Exception {
        // Haidian lies near 40° N while Hangzhou is at 30.27° N, 120.15° E, so only Hangzhou is
        // close to the fix at 30.3, 120.2.
        server.put("city/all.json", "{\"status\":1000,\"data\":[{\"name\":\"Haidian\",\"cityid\":\"101010200\","
                + "\"prov\":\"Beijing\",\"lat\":39.96,\"lon\":116.3},{\"name\":\"Hangzhou\",\"cityid\":\"101210101\","
                + "\"prov\":\"Zhejiang\",\"lat\":30.27,\"lon\":120.15}]}");
        MyService service = Robolectric.buildService(MyService.class).create().get();
        WeatherFixture.saveCity(service, "101010100", "Beijing", "21", true);
        // The device stands near Hangzhou.
        shadowOf(service.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Both location permissions are granted first so lookups are not refused; the network
        // provider must be enabled as well as given a last known fix.
        LocationManager locations = (LocationManager) service.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(30.3);
        here.setLongitude(120.2);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);

        MyService.startLocationAndWeather(service);
        SettingsManager settings = SettingsManager.getInstance(service);
        // await polls until the condition holds; the assert that follows fails the test if it
        // never did.
        ServerRule.await(() -> "101210101".equals(settings.getRegionCode()));
        assertEquals("101210101", settings.getRegionCode());
        Cursor c = CalendarDatabase.getInstance(service).queryWeatherCache("101210101");
        assertTrue(c.moveToFirst());
        c.close();
    }
}
