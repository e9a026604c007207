/*
 * Builds one city's weather report with a fixed condition and icon, the given temperature and six
 * forecast days from yesterday on. It stores the report's JSON in the weather cache, stamped with
 * the current time, and can make the city the chosen region. Tests may change the returned bean
 * and save it again to set up a case.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.DayWeatherBean;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

import java.util.Calendar;

/** Puts a just-fetched weather report for a city into the app's weather cache. */
public final class WeatherFixture {
    private WeatherFixture() {
    }

    public static WeatherBean saveCity(Context context, String key, String name, String temp, boolean current) {
        WeatherBean bean = new WeatherBean();
        bean.cityKey = key;
        bean.city = name;
        bean.wendu = temp;
        bean.tianqi = "Sunny";
        bean.icon = "0";
        bean.updateTime = System.currentTimeMillis();
        // Yesterday and the next four days, as the forecast reply gives them (months 0-based).
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -1);
        // There are six days. Index 0 is yesterday and index 1 is today, with highs 25 to 30 and
        // lows 15 to 20, so today's high is 26.
        for (int i = 0; i < 6; i++) {
            DayWeatherBean day = new DayWeatherBean();
            day.date = "" + c.get(Calendar.DAY_OF_MONTH);
            day.month = c.get(Calendar.MONTH);
            day.year = c.get(Calendar.YEAR);
            day.high = "" + (25 + i);
            day.low = "" + (15 + i);
            day.dayIcon = "0";
            day.nightIcon = "0";
            bean.weathers.add(day);
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        // This call is made only for its effect, before the static save that takes no context; its
        // result is not kept.
        CalendarDatabase.getInstance(context);
        CalendarDatabase.saveWeatherCache(key, name, bean.toJson(), System.currentTimeMillis());
        if (current) {
            // Only a city passed with current true becomes the region, and the weather screen
            // opens on that city.
            SettingsManager.getInstance(context).setRegion(name, key);
        }
        return bean;
    }
}
