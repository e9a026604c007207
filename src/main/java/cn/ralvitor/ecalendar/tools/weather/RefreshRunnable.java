/*
 * Runs on the handler's thread once a located city's weather is fetched: it stores the WeatherBean
 * as the app-wide weather data first, so the listener already finds the new data when notified.
 */
package cn.ralvitor.ecalendar.tools.weather;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.WeatherBean;

final class RefreshRunnable implements Runnable {
    final WeatherLoadRunnable loadRunnable;
    final WeatherBean weatherBean;

    RefreshRunnable(WeatherLoadRunnable loadRunnable, WeatherBean weatherBean) {
        this.loadRunnable = loadRunnable;
        this.weatherBean = weatherBean;
    }

    @Override
    public final void run() {
        ApplicationManager.getInstance().setWeatherData(weatherBean);
        loadRunnable.owner.listener.onWeatherLoaded();
    }
}
