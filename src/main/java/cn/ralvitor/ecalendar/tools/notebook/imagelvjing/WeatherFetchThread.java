package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import cn.ralvitor.ecalendar.bean.DayWeatherBean;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.parser.WeatherLoader;

import im.ecloud.ecalendar.pro.R;

import java.util.Calendar;

/**
 * Fills the note's temperatures and weather text from the forecast for the city, month and day
 * given.
 */
final class WeatherFetchThread extends Thread {
    final DealImageActivity activity;
    final int day;
    final int month;
    final String cityCode;
    final SettingsManager settings;

    WeatherFetchThread(DealImageActivity dealImageActivity, String str, SettingsManager settingsManager, int i, int i2) {
        this.activity = dealImageActivity;
        this.cityCode = str;
        this.settings = settingsManager;
        this.month = i;
        this.day = i2;
    }

    @Override
    public final void run() {
        // Cleared first, so any failure or missing forecast leaves all three as empty strings.
        activity.note.tempHigh = "";
        activity.note.tempLow = "";
        activity.note.weather = "";
        // Field 11 is HOUR_OF_DAY; field 2 is MONTH, which counts from 0.
        int i = Calendar.getInstance().get(11);
        int i2 = Calendar.getInstance().get(2);
        try {
            String regionCode = this.settings.getRegionCode();
            WeatherBean weather = WeatherLoader.getWeather(activity.getApplicationContext(), this.cityCode, regionCode);
            // month is 1-based, so only days of the current month are looked up; e.g. month 3
            // matches when Calendar.MONTH is 2.
            if (weather.weathers.size() > 0 && this.month == i2 + 1) {
                StringBuilder stringBuilder = new StringBuilder();
                // The label to match is the day number, as DayWeatherBean.date holds it ("5").
                stringBuilder.append(this.day);
                // find the forecast entry whose date label matches the requested day
                int i3;
                // Stops at the first label that equals it once the weather_xing text is removed.
                // i3 ends equal to the size when none does.
                for (i3 = 0; i3 < weather.weathers.size() && !weather.weathers.get(i3).date
                        .replaceAll(activity.getResources().getString(R.string.weather_xing), "").equals(stringBuilder.toString()); i3++) {}
                if (!(i3 == -1 || i3 >= weather.weathers.size())) {
                    DayWeatherBean dayWeatherBean = weather.weathers.get(i3);
                    if (!dayWeatherBean.low.equals("")) {
                        activity.note.tempLow = dayWeatherBean.low;
                    }
                    if (!dayWeatherBean.high.equals("")) {
                        activity.note.tempHigh = dayWeatherBean.high;
                    }
                    // Before 18:00 the day weather is used, from 18:00 on the night weather. An
                    // empty value leaves the field empty.
                    if (i < 6) {
                        if (!dayWeatherBean.dayType.equals("")) {
                            activity.note.weather = dayWeatherBean.dayType;
                        }
                    } else if (i < 18) {
                        if (!dayWeatherBean.dayType.equals("")) {
                            activity.note.weather = dayWeatherBean.dayType;
                        }
                    } else if (!dayWeatherBean.nightType.equals("")) {
                        activity.note.weather = dayWeatherBean.nightType;
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
