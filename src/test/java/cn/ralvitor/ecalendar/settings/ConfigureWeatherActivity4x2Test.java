/*
 * Drives the 4x2 weather widget's setup screen as a launcher would: a widget is created through
 * the shadowed AppWidgetManager and its id is passed to the screen, then the test checks the shown
 * transparency, the result code after saving and the stored preference.
 */
package cn.ralvitor.ecalendar.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.tools.weather.FreshState;
import cn.ralvitor.ecalendar.widget.myWidget_weather4x2;

import im.ecloud.ecalendar.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The setup screen shows the transparency; saving stores the widget's style and keeps the widget. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperShadow.class)
public class ConfigureWeatherActivity4x2Test {
    /**
     * Runs before the test, so FreshState.reset() happens before any screen is built.
     */
    @Before
    public void freshState() {
        FreshState.reset();
    }

    @Test
    public void saveStoresStyle() {
        // The launcher places the widget, then starts its setup screen with the new id.
        int id = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
                .createWidget(myWidget_weather4x2.class, R.layout.widget_weather4x2);
        // The id goes under the standard EXTRA_APPWIDGET_ID key, which is where a widget setup
        // screen finds the widget it configures.
        Intent launch = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        ConfigureWeatherActivity4x2 activity = Robolectric.buildActivity(ConfigureWeatherActivity4x2.class, launch).setup().get();
        // A new widget's transparency reads 0% before anything is changed.
        assertEquals("0%", ((TextView) activity.findViewById(R.id.tv_widgetset_num)).getText().toString());
        activity.findViewById(R.id.btn_widgetset_save).performClick();
        // RESULT_OK tells the widget host to keep the widget, while a setup screen that finishes
        // cancelled has its widget removed.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The style is stored under "widget" plus the id, so an id of 7 uses the key "widget7";
        // any non-empty value passes.
        assertFalse(TextUtils.isEmpty(CalendarPrefs.getInstance(activity).getStringPref("widget" + id)));
    }
}
