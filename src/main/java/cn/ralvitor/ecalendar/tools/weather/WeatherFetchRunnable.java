/*
 * Fetches weather for one city name and id on whatever thread runs it, and hands a non-null result
 * to the handler wrapped in a FetchedWeatherPoster.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.os.Handler;

import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.parser.WeatherLoader;

final class WeatherFetchRunnable implements Runnable {
    final Context context;
    final WeatherIconMapper mapper;
    final WeatherListener callback;
    final Handler handler;
    final String cityName;
    final String cityId;

    WeatherFetchRunnable(WeatherIconMapper mapper, Context context, String cityName, String
            cityId, WeatherListener callback, Handler handler) {
        this.mapper = mapper;
        this.context = context;
        this.cityName = cityName;
        this.cityId = cityId;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public final void run() {
        try {
            WeatherBean weatherBean = WeatherLoader.fetchWeather(context, cityName, cityId);
            // Nothing is posted when the fetch returns null or no callback was given, so the
            // callback hears only of successes.
            if (weatherBean != null && callback != null)
                handler.post(new FetchedWeatherPoster(this, weatherBean));
        } catch (Exception e) {
            // A thrown exception is only printed; no callback follows.
            e.printStackTrace();
        }
    }
}
