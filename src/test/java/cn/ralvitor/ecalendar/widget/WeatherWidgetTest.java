/*
 * Renders the weather widgets from saved data: WeatherFixture stores a city's weather, the update
 * broadcast goes straight to the widget's onReceive, and the shadow AppWidgetManager's rendered
 * view is checked. The 4x2 widget shows the weather type, or the add-city prompt when no city is
 * saved; the 5x2 widget labels its first slot today when the cached forecast lacks a yesterday
 * entry.
 */
package cn.ralvitor.ecalendar.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.tools.weather.WeatherFixture;
import cn.ralvitor.ecalendar.tools.weather.FreshState;

import im.ecloud.ecalendar.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** A placed 4x2 weather widget draws the current city's weather. */
@RunWith(RobolectricTestRunner.class)
public class WeatherWidgetTest {
    @Before
    public void freshState() {
        FreshState.reset();
    }

    @Test
    public void drawsCurrentWeather() {
        Context ctx = RuntimeEnvironment.getApplication();
        WeatherFixture.saveCity(ctx, "101010100", "Beijing", "21", true);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(ctx));
        int id = widgets.createWidget(myWidget_weather4x2.class, R.layout.widget_weather4x2);
        new myWidget_weather4x2().onReceive(ctx, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
        View view = widgets.getViewFor(id);
        // The expected "Sunny" comes from the weather WeatherFixture saved for the city.
        assertEquals("Sunny", ((TextView) view.findViewById(R.id.tv_weather4x1_type)).getText().toString());
    }

    /** With no city saved, the 4x2 widget asks for one. */
    @Test
    public void asksForACity() {
        Context ctx = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(ctx));
        int id = widgets.createWidget(myWidget_weather4x2.class, R.layout.widget_weather4x2);
        new myWidget_weather4x2().onReceive(ctx, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
        // The same id holds the first forecast slot's label in the 5x2 test; here it carries the
        // prompt.
        TextView prompt = widgets.getViewFor(id).findViewById(R.id.tv_weather4x1_one_time);
        assertEquals(ctx.getString(R.string.addcity), prompt.getText().toString());
        // Climbs from the prompt through each parent View, so a hidden container fails the test,
        // not only a hidden text.
        for (View v = prompt; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            assertEquals(View.VISIBLE, v.getVisibility());
        }
    }

    /** A 5x2 widget whose forecast starts today labels its first slot today. */
    @Test
    public void fiveByTwoForecastFromTodayStartsAtToday() {
        Context ctx = RuntimeEnvironment.getApplication();
        WeatherBean bean = WeatherFixture.saveCity(ctx, "101010100", "Beijing", "21", true);
        // With entry 0 gone the list starts at today; the shortened bean is then written back to
        // the cache so the widget reads it instead of the list saveCity stored.
        bean.weathers.remove(0); // no yesterday in the reply
        CalendarDatabase.saveWeatherCache("101010100", "Beijing", bean.toJson(), System.currentTimeMillis());
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(ctx));
        int id = widgets.createWidget(Widget_weather5x2.class, R.layout.widget_weather5x2);
        new Widget_weather5x2().onReceive(ctx, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
        TextView first = widgets.getViewFor(id).findViewById(R.id.tv_weather4x1_one_time);
        // The label is read from the app's resources, so the check holds in any locale.
        assertEquals(ctx.getString(R.string.today), first.getText().toString());
    }
}
