package cn.ralvitor.ecalendar.service;

import cn.ralvitor.ecalendar.bean.DayWeatherBean;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.parser.WeatherLoader;

import java.util.Calendar;

/**
 * Loads the region's weather off the main thread (from the server when forced, else cache first)
 * and fills the notification's texts and icon: title the current temperature, subtitle the
 * weather and today's range, extra the wind. Unit 0 shows the stored Celsius values; any other
 * converts them to Fahrenheit, as the widgets do.
 */
final class WeatherLoadCallback extends Thread {
    final NotificationService service;
    final boolean force;

    WeatherLoadCallback(NotificationService service, boolean force) {
        this.service = service;
        this.force = force;
    }

    @Override
    public final void run() {
        WeatherBean weather = null;
        try {
            weather = force ? WeatherLoader.fetchWeather(service, service.dateText, service.cityName)
                    : WeatherLoader.getWeather(service, service.dateText, service.cityName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (weather == null) {
            weather = WeatherLoader.loadCachedWeather(service, service.cityName);
        }
        if (weather != null) {
            String today = "" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            String range = "";
            for (DayWeatherBean day : weather.weathers) {
                if (CalendarUtils.formatDay(day.date).equals(today)) {
                    range = " " + toUnit(day.low) + "~" + toUnit(day.high) + "°";
                    break;
                }
            }
            service.titleText = toUnit(weather.wendu) + "°";
            service.subtitleText = weather.tianqi + range;
            service.extraText = weather.fengxiang + " " + weather.fengli;
            NotificationService.setWeatherIcon(service, weather.icon);
        }
        service.handler.sendEmptyMessage(0);
    }

    private String toUnit(String celsius) {
        if (SettingsManager.getInstance(service).getCountryCode() == 0) {
            return celsius;
        }
        try {
            float t = Float.parseFloat(celsius);
            return t < 10000 ? CalendarUtils.formatTemperature(t) : celsius;
        } catch (NumberFormatException e) {
            return celsius;
        }
    }
}
