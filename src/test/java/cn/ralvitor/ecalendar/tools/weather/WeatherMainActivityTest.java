/*
 * These Robolectric tests cover the weather screen. Its data comes either from replies that
 * ServerRule serves from paths such as weather/<city key>.json and city/all.json, or from cache
 * rows that WeatherFixture writes beforehand. Each test builds WeatherMainActivity through setup()
 * and reads its views. Where another screen is involved, the test takes the Intent the activity
 * started, builds that screen from it, and hands that screen's result back with receiveResult.
 * That mimics the system's activity-result round trip, which has to happen in that order.
 */
package cn.ralvitor.ecalendar.tools.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

import im.ecloud.ecalendar.pro.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import server.ServerRule;

/** The weather screen shows the server's weather of the saved city. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class WeatherMainActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        // Runs before the server reply is put, so each test starts from the reset state with this
        // file's reply in place.
        FreshState.reset();
        // the China weather reply, as the forecast15 list gives it from yesterday on, in the
        // server's data folder under the city key
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        StringBuilder days = new StringBuilder();
        // The date moves on in the loop's update clause. The six entries run from yesterday to
        // four days ahead, and every entry but the first is preceded by a comma, giving a valid
        // JSON array.
        for (int i = 0; i < 6; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            // The dates are written as yyyyMMdd, so a day such as the 5th of March reads 0305
            // after the year, in the default time zone.
            days.append(i == 0 ? "" : ",").append("{\"date\":\"").append(new SimpleDateFormat("yyyyMMdd").format(day.getTime()))
                    .append("\",\"high\":\"28\",\"low\":\"18\",\"day\":{\"wthr\":\"Cloudy\",\"type\":\"1\"},")
                    .append("\"night\":{\"wthr\":\"Cloudy\",\"type\":\"1\"},\"sunrise\":\"06:00\",\"sunset\":\"18:00\"}");
        }
        // The reply is filed under the same city key the tests save as the region. Its observe
        // temp of 23 and the Cloudy day condition are the values asserted below.
        server.put("weather/101010100.json", "{\"meta\":{\"status\":1000,\"city\":\"Beijing\"},\"observe\":{\"temp\":\"23\"},"
                + "\"forecast15\":[" + days + "]}");
    }

    @Test
    public void showsTheServersWeatherOfTheSavedCity() throws Exception {
        // saved as the city picker saves it: the region, with no weather fetched yet
        SettingsManager settings = SettingsManager.getInstance(RuntimeEnvironment.getApplication());
        // Only the region is set and no cache row is written, so the 23 shown can come only from
        // the server reply.
        settings.setRegion("Beijing", "101010100");
        settings.setCountryCode(0); // Celsius, as chosen in the settings (the default is Fahrenheit)
        // setup() drives the activity through create, start and resume, so the presenter and its
        // pages exist when the next line reads them.
        WeatherMainActivity activity = Robolectric.buildActivity(WeatherMainActivity.class).setup().get();
        TextView temperature = activity.presenter.pages.get(0).findViewById(R.id.tv_nowtemperature);
        // The reply arrives after setup returns, so the test waits until the first page shows the
        // reply's temperature before asserting.
        ServerRule.await(() -> "23".equals(temperature.getText().toString()));
        assertEquals("Beijing", ((TextView) activity.findViewById(R.id.tv_cityName)).getText().toString());
        assertEquals("23", temperature.getText().toString());
        TextView condition = activity.presenter.pages.get(0).findViewById(R.id.tv_nowweather);
        // Trimmed so that spacing around the condition in the shown text does not fail the match.
        assertEquals("Cloudy", condition.getText().toString().trim());
    }

    /** The city picked in the city list becomes the weather screen's page and title. */
    @Test
    public void showsTheCityPickedInTheList() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Beijing is saved as the current region and Shanghai as a second city, giving two pages
        // in that order.
        WeatherFixture.saveCity(ctx, "101010100", "Beijing", "21", true);
        WeatherFixture.saveCity(ctx, "101020100", "Shanghai", "24", false);
        WeatherMainActivity activity = Robolectric.buildActivity(WeatherMainActivity.class).setup().get();
        // Lets up to a second of queued main-looper work run, so the pages are bound before the
        // city row is tapped.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        activity.findViewById(R.id.ll_city).performClick();
        // The intent the tap started opens the city list, and the result is later matched against
        // this same intent.
        Intent open = shadowOf(activity).getNextStartedActivity();
        AddCityActivity list = Robolectric.buildActivity(AddCityActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        ((ListView) list.findViewById(R.id.lv_city)).performItemClick(null, 1, 1);
        // Passes the list's result code and intent back to the weather screen, as the system would
        // when the list finishes.
        shadowOf(activity).receiveResult(open, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // Index 1 is the second saved city, so the tap on row 1 must have switched the pager to
        // Shanghai.
        assertEquals(1, activity.presenter.currentIndex);
        assertEquals("Shanghai", ((TextView) activity.findViewById(R.id.tv_cityName)).getText().toString());
    }

    /** The first city, added from the empty weather screen, is the region under its name. */
    @Test
    public void firstCityAddedKeepsItsName() throws Exception {
        // Gives the picker's search one city whose name starts with the text typed below.
        server.put("city/all.json", "{\"status\":1000,\"data\":[{\"name\":\"Beijing\",\"cityid\":\"101010100\",\"prov\":\"Beijing\"}]}");
        WeatherMainActivity activity = Robolectric.buildActivity(WeatherMainActivity.class).setup().get();
        // No city is saved, so building the screen alone starts the city picker, and no tap is
        // needed.
        Intent open = shadowOf(activity).getNextStartedActivity();
        AddWeatherCityActivity picker = Robolectric.buildActivity(AddWeatherCityActivity.class, open).setup().get();
        ListView found = (ListView) picker.findViewById(R.id.listView1);
        ((EditText) picker.findViewById(R.id.et_search)).setText("Bei");
        // Lets up to a second of main-looper work queued by the text change run, before the test
        // waits for the search results.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The results come from the server, so the test waits until the list has an adapter with
        // at least one row.
        ServerRule.await(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0);
        found.performItemClick(null, 0, 0);
        shadowOf(activity).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        activity.findViewById(R.id.button_back).performClick();
        // The first city picked is kept as the region under the name from the city list reply.
        assertEquals("Beijing", SettingsManager.getInstance(activity).getRegionName());
    }

    /** In Fahrenheit, the shared summary converts today's high even when the low is missing. */
    @Test
    public void sharedSummaryConvertsHighWithoutLow() {
        Context ctx = RuntimeEnvironment.getApplication();
        WeatherBean bean = WeatherFixture.saveCity(ctx, "101010100", "Beijing", "21", true);
        bean.weathers.get(1).low = ""; // today: the reply left out the low, the high is 26
        // Overwrites the cache row written by saveCity, so the cached report has today's low
        // blank.
        CalendarDatabase.saveWeatherCache("101010100", "Beijing", bean.toJson(), System.currentTimeMillis());
        SettingsManager.getInstance(ctx).setCountryCode(1);
        WeatherMainActivity activity = Robolectric.buildActivity(WeatherMainActivity.class).setup().get();
        // The second element of the returned array is the text checked here.
        String text = WeatherMainActivity.getWeatherSummary(activity, "101010100")[1];
        // Today's high of 26 °C is 78.8 °F, and the summary must show it as 79 even with no low
        // beside it.
        assertTrue(text, text.contains(" ~79\u00B0F,"));
    }

    /** A city whose forecast holds one day shows its weather page. */
    @Test
    public void showsAOneDayForecast() {
        Context ctx = RuntimeEnvironment.getApplication();
        WeatherBean bean = WeatherFixture.saveCity(ctx, "101010100", "Beijing", "21", true);
        // Removes indices 2 to 5 and keeps yesterday and today.
        bean.weathers.subList(2, bean.weathers.size()).clear();
        bean.weathers.remove(0); // today only
        // Saves the trimmed report over the cached row, so the screen reads a forecast with one
        // day in it.
        CalendarDatabase.saveWeatherCache("101010100", "Beijing", bean.toJson(), System.currentTimeMillis());
        WeatherMainActivity activity = Robolectric.buildActivity(WeatherMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Beijing", ((TextView) activity.findViewById(R.id.tv_cityName)).getText().toString());
    }
}
