package cn.ralvitor.ecalendar.tools.weather;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import cn.ralvitor.ecalendar.common.SettingsManager;

import im.ecloud.ecalendar.pro.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.ServerRule;

/** W1: the weather screen shows the server's weather of the saved city. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class WeatherMainActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        FreshState.reset();
        // the China weather reply, as the forecast15 list gives it from yesterday on, in the
        // server's data folder under the city key
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        StringBuilder days = new StringBuilder();
        for (int i = 0; i < 6; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            days.append(i == 0 ? "" : ",").append("{\"date\":\"").append(new SimpleDateFormat("yyyyMMdd").format(day.getTime()))
                    .append("\",\"high\":\"28\",\"low\":\"18\",\"day\":{\"wthr\":\"Cloudy\",\"type\":\"1\"},")
                    .append("\"night\":{\"wthr\":\"Cloudy\",\"type\":\"1\"},\"sunrise\":\"06:00\",\"sunset\":\"18:00\"}");
        }
        server.put("weather/101010100.json", "{\"meta\":{\"status\":1000,\"city\":\"Beijing\"},\"observe\":{\"temp\":\"23\"},"
                + "\"forecast15\":[" + days + "]}");
    }

    @Test
    public void showsTheServersWeatherOfTheSavedCity() throws Exception {
        // saved as the city picker saves it: the region, with no weather fetched yet
        SettingsManager settings = SettingsManager.getInstance(RuntimeEnvironment.getApplication());
        settings.setRegion("Beijing", "101010100");
        settings.setCountryCode(0); // Celsius, as chosen in the settings (the default is Fahrenheit)
        WeatherMainActivity activity = Robolectric.buildActivity(WeatherMainActivity.class).setup().get();
        TextView temperature = activity.presenter.pages.get(0).findViewById(R.id.tv_nowtemperature);
        ServerRule.await(() -> "23".equals(temperature.getText().toString()));
        assertEquals("Beijing", ((TextView) activity.findViewById(R.id.tv_cityName)).getText().toString());
        assertEquals("23", temperature.getText().toString());
        TextView condition = activity.presenter.pages.get(0).findViewById(R.id.tv_nowweather);
        assertEquals("Cloudy", condition.getText().toString().trim());
    }
}
