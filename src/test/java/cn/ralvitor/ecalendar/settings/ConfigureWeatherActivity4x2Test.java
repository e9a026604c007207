package cn.ralvitor.ecalendar.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.tools.weather.FreshState;

import im.ecloud.ecalendar.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** W9: saving the widget setup stores the widget's style and keeps the widget. */
@RunWith(RobolectricTestRunner.class)
public class ConfigureWeatherActivity4x2Test {
    @Before
    public void freshState() {
        FreshState.reset();
    }

    @Test
    public void saveStoresStyle() {
        Intent launch = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 5);
        ConfigureWeatherActivity4x2 activity = Robolectric.buildActivity(ConfigureWeatherActivity4x2.class, launch).setup().get();
        activity.findViewById(R.id.btn_widgetset_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertFalse(TextUtils.isEmpty(CalendarPrefs.getInstance(activity).getStringPref("widget5")));
    }
}
