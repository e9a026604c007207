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
        DayWeatherBean today = new DayWeatherBean();
        Calendar c = Calendar.getInstance();
        today.date = "" + c.get(Calendar.DAY_OF_MONTH);
        today.month = c.get(Calendar.MONTH) + 1;
        today.year = c.get(Calendar.YEAR);
        today.high = "25";
        today.low = "15";
        today.dayIcon = "0";
        today.nightIcon = "0";
        bean.weathers.add(today);
        CalendarDatabase.getInstance(context);
        CalendarDatabase.saveWeatherCache(key, name, bean.toJson(), System.currentTimeMillis());
        if (current) {
            SettingsManager.getInstance(context).setRegion(name, key);
        }
        return bean;
    }
}
