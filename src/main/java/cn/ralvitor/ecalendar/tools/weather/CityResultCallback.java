package cn.ralvitor.ecalendar.tools.weather;

import cn.ralvitor.ecalendar.bean.CityInfo;

/**
 * Receives a CityInfo. LocatedCityWeatherLoader saves it as the region and loads its weather.
 */
public interface CityResultCallback {
    void onCityResult(CityInfo cityInfo);
}
