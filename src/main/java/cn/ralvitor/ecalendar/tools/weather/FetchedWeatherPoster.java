/*
 * Delivers one fetched WeatherBean: run() hands it to the ApplicationManager singleton, then
 * invokes the callback held by the WeatherFetchRunnable that created it.
 */
package cn.ralvitor.ecalendar.tools.weather;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.WeatherBean;

/**
 * Stores the data in ApplicationManager before notifying, so onWeatherLoaded can already read it.
 */
final class FetchedWeatherPoster implements Runnable {
    final WeatherFetchRunnable fetchRunnable;
    final WeatherBean weatherBean;

    FetchedWeatherPoster(WeatherFetchRunnable fetchRunnable, WeatherBean weatherBean) {
        this.fetchRunnable = fetchRunnable;
        this.weatherBean = weatherBean;
    }

    @Override
    public final void run() {
        ApplicationManager.getInstance().setWeatherData(weatherBean);
        // The callback takes no argument, so listeners read the bean back from ApplicationManager.
        fetchRunnable.callback.onWeatherLoaded();
    }
}
