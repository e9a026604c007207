/*
 * Weather load callbacks; onWeatherLoaded is called after fetched weather has been stored
 * app-wide.
 */
package cn.ralvitor.ecalendar.tools.weather;

public interface WeatherListener {
    void onWeatherStart();

    void onWeatherLoaded();
}
