/*
 * Background half of LocatedCityWeatherLoader: fetches the located city's weather with the owner's
 * context and posts a RefreshRunnable to the owner's handler. A null result, a null listener or a
 * thrown exception ends the task with no callback; exceptions are only printed.
 */
package cn.ralvitor.ecalendar.tools.weather;

import cn.ralvitor.ecalendar.bean.CityInfo;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.parser.WeatherLoader;

final class WeatherLoadRunnable implements Runnable {
    final LocatedCityWeatherLoader owner;
    final CityInfo cityInfo;

    WeatherLoadRunnable(LocatedCityWeatherLoader owner, CityInfo cityInfo) {
        this.owner = owner;
        this.cityInfo = cityInfo;
    }

    @Override
    public final void run() {
        try {
            WeatherBean weatherBean = WeatherLoader.fetchWeather(owner.context, cityInfo.name,
                    cityInfo.cityId);
            if (weatherBean != null && owner.listener != null)
                owner.handler.post(new RefreshRunnable(this, weatherBean));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
