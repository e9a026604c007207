/*
 * Fetches weather for one city off the main thread, then sends message 4 to the service's handler.
 */
package cn.ralvitor.ecalendar.service;

import cn.ralvitor.ecalendar.parser.WeatherLoader;

final class CityUpdateThread extends Thread {
    final String cityId;
    final String cityName;
    final WeatherUpdateListener listener;

    CityUpdateThread(WeatherUpdateListener weatherUpdateListener, String cityName, String cityId) {
        this.listener = weatherUpdateListener;
        this.cityName = cityName;
        this.cityId = cityId;
    }

    @Override
    public final void run() {
        try {
            WeatherLoader.fetchWeather(this.listener.service, this.cityName, this.cityId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent even if the fetch threw, so the service hears back whether or not new weather
        // arrived.
        this.listener.service.handler.sendEmptyMessage(4);
    }
}
