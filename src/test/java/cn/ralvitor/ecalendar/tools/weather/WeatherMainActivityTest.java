package cn.ralvitor.ecalendar.tools.weather;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import im.ecloud.ecalendar.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** W1: the weather screen shows the saved city's weather. */
@RunWith(RobolectricTestRunner.class)
public class WeatherMainActivityTest {
    @Before
    public void freshState() {
        FreshState.reset();
    }

    @Test
    public void showsCurrentCity() {
        WeatherFixture.saveCity(RuntimeEnvironment.getApplication(), "101010100", "Beijing", "21", true);
        WeatherMainActivity activity = Robolectric.buildActivity(WeatherMainActivity.class).setup().get();
        assertEquals("Beijing", ((TextView) activity.findViewById(R.id.tv_cityName)).getText().toString());
    }
}
