package cn.ralvitor.ecalendar.tools.weather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.common.SettingsManager;

import im.ecloud.ecalendar.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** W2: picking a hot city returns it and makes it the current region. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class AddWeatherCityActivityTest {
    @Before
    public void freshState() {
        FreshState.reset();
    }

    @Test
    public void pickHotCity() {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        SettingsManager.getInstance(ctx).setShareText(
                "{\"status\":1000,\"data\":[{\"name\":\"Shanghai\",\"cityid\":\"101020100\",\"prov\":\"Shanghai\"}]}");
        CalendarPrefs.getInstance(ctx).setHotcityRequestTime(System.currentTimeMillis());
        AddWeatherCityActivity activity = Robolectric.buildActivity(AddWeatherCityActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) activity.findViewById(R.id.listView1);
        list.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("101020100", shadowOf(activity).getResultIntent().getStringExtra("citykey"));
        assertEquals("101020100", SettingsManager.getInstance(ctx).getRegionCode());
    }
}
