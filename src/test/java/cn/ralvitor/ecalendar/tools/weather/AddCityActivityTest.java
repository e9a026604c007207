/*
 * Each test starts from a fresh app state with two saved cities: Beijing first and Shanghai
 * second. The tests open AddCityActivity and idle the main looper so the list fills. They then
 * select a row, delete a row, or refresh against weather replies served by ServerRule. The refresh
 * test waits on the activity's refreshing flag before it reads cityList.
 */
package cn.ralvitor.ecalendar.tools.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.widget.ListView;

import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

import im.ecloud.ecalendar.pro.R;

import java.text.SimpleDateFormat;
import java.util.Date;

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

/** The saved-city list selects and deletes cities. */
@RunWith(RobolectricTestRunner.class)
public class AddCityActivityTest {
    @Rule
    public ServerRule server = new ServerRule();
    private Context ctx;

    @Before
    public void twoCities() {
        // The reset must run before the saves, so that the cities go into this test's database and
        // not one held over from an earlier test.
        FreshState.reset();
        ctx = RuntimeEnvironment.getApplication();
        // Only Beijing is saved with the last argument true.
        WeatherFixture.saveCity(ctx, "101010100", "Beijing", "21", true);
        WeatherFixture.saveCity(ctx, "101020100", "Shanghai", "24", false);
    }

    @Test
    public void selectReturnsCity() {
        AddCityActivity activity = Robolectric.buildActivity(AddCityActivity.class).setup().get();
        // The city list loads through the main looper, so it is idled before any row is touched.
        ShadowLooper.idleMainLooper();
        ((ListView) activity.findViewById(R.id.lv_city)).performItemClick(null, 1, 1);
        // Position 1 is Shanghai. Selecting it returns Shanghai's key and also stores it as the
        // region code.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("101020100", shadowOf(activity).getResultIntent().getStringExtra("citykey"));
        assertEquals("101020100", SettingsManager.getInstance(ctx).getRegionCode());
    }

    /** Refreshing the list fetches each saved city from the server by its key. */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void refreshFetchesEveryCity() throws Exception {
        // Each city's weather is served under a path built from its key, so each refresh request
        // gets its own reply.
        server.put("weather/101010100.json", reply("Beijing", "30"));
        server.put("weather/101020100.json", reply("Shanghai", "33"));
        AddCityActivity activity = Robolectric.buildActivity(AddCityActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.button_refresh).performClick();
        // The refresh runs asynchronously; refreshing turns false when it is done.
        ServerRule.await(() -> !activity.refreshing);
        // Rows keep the save order, so each temperature changes from its saved value (21 and 24)
        // to the served observe.temp (30 and 33).
        assertEquals("30", activity.cityList.get(0).wendu);
        assertEquals("33", activity.cityList.get(1).wendu);
    }

    /** The China weather reply for today: observed temperature and one forecast day. */
    private static String reply(String city, String temp) {
        // The forecast day is formatted from the run date as yyyyMMdd, so the reply always
        // describes the day the test runs.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        return "{\"meta\":{\"status\":1000,\"city\":\"" + city + "\"},\"observe\":{\"temp\":\"" + temp
                + "\"},\"forecast15\":[{\"date\":\"" + today + "\",\"high\":\"35\",\"low\":\"25\","
                + "\"day\":{\"wthr\":\"Sunny\",\"type\":\"0\"},\"night\":{\"wthr\":\"Clear\",\"type\":\"0\"},"
                + "\"sunrise\":\"06:00\",\"sunset\":\"18:00\"}]}";
    }

    @Test
    public void deleteDropsCityAndItsCache() {
        AddCityActivity activity = Robolectric.buildActivity(AddCityActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Edit mode is switched on first, as the delete buttons belong to it.
        activity.toggleEditMode();
        // The delete listener is called directly with a new ImageView whose tag 1 is Shanghai's
        // row position.
        android.widget.ImageView delete = new android.widget.ImageView(activity);
        delete.setTag(1);
        activity.adapter.deleteListener.onClick(delete);
        assertEquals(1, activity.cityList.size());
        // The delete also removes Shanghai's weather cache, so moveToFirst on its query finds no
        // row.
        Cursor c = CalendarDatabase.getInstance(ctx).queryWeatherCache("101020100");
        assertFalse(c.moveToFirst());
        c.close();
    }
}
