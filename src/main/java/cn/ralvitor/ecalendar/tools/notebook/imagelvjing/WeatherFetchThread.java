/*
 * Fills the temperature and weather text of DealImageActivity's note with the forecast for a given
 * day, on a worker thread. The three fields are cleared first. WeatherLoader then fetches the
 * forecast for the city and the stored region code, and the day's entry is looked up only when the
 * requested month is the current one. Any exception is swallowed, so a failed fetch leaves the
 * fields empty and the thread simply ends.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import cn.ralvitor.ecalendar.bean.DayWeatherBean;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.parser.WeatherLoader;

import im.ecloud.ecalendar.pro.R;

import java.util.Calendar;

final class WeatherFetchThread extends Thread {
    final DealImageActivity activity;
    /**
     * month is 1-based, because it is compared with Calendar.MONTH + 1; March is 3.
     */
    final int day;
    final int month;
    final String cityCode;
    final SettingsManager settings;

    WeatherFetchThread(DealImageActivity dealImageActivity, String cityCode, SettingsManager settingsManager, int month, int day) {
        this.activity = dealImageActivity;
        this.cityCode = cityCode;
        this.settings = settingsManager;
        this.month = month;
        this.day = day;
    }

    @Override
    public final void run() {
        activity.note.tempHigh = "";
        activity.note.tempLow = "";
        activity.note.weather = "";
        // Fields 11 and 2 are Calendar.HOUR_OF_DAY and Calendar.MONTH, which counts from 0.
        int hour = Calendar.getInstance().get(11);
        int currentMonth = Calendar.getInstance().get(2);
        try {
            String regionCode = this.settings.getRegionCode();
            WeatherBean weather = WeatherLoader.getWeather(activity.getApplicationContext(), this.cityCode, regionCode);
            // Any month other than the current one is skipped. A day the forecast does not list
            // also ends with no match, and the fields stay empty.
            if (weather.weathers.size() > 0 && this.month == currentMonth + 1) {
                StringBuilder stringBuilder = new StringBuilder();
                // The label to match is the day number, as DayWeatherBean.date holds it ("5").
                stringBuilder.append(this.day);
                // find the forecast entry whose date label matches the requested day
                int index;
                // Stops at the first label that equals it once the weather_xing text is removed.
                // index ends equal to the size when none does.
                for (index = 0; index < weather.weathers.size() && !weather.weathers.get(index).date
                        .replaceAll(activity.getResources().getString(R.string.weather_xing), "").equals(stringBuilder.toString()); index++) {}
                if (!(index == -1 || index >= weather.weathers.size())) {
                    DayWeatherBean dayWeatherBean = weather.weathers.get(index);
                    // An empty forecast value does not overwrite the field, so that field stays as
                    // cleared above.
                    if (!dayWeatherBean.low.equals("")) {
                        activity.note.tempLow = dayWeatherBean.low;
                    }
                    if (!dayWeatherBean.high.equals("")) {
                        activity.note.tempHigh = dayWeatherBean.high;
                    }
                    // Hours before 6 and before 18 both take dayType, and from 18 on nightType is
                    // used; hour 20, for example, gets the night text.
                    if (hour < 6) {
                        if (!dayWeatherBean.dayType.equals("")) {
                            activity.note.weather = dayWeatherBean.dayType;
                        }
                    } else if (hour < 18) {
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
