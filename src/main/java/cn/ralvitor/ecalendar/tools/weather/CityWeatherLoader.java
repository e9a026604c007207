/*
 * Background thread that loads one city's weather into the presenter's currentCity, from local
 * data or the network, and then posts a what-code to the presenter's handler. It posts 2 first to
 * show loading, then 0 when fresh data is ready or 1 when the page should fall back to cached
 * weather. On the code-1 path and on failure it also saves the city as the region and updates the
 * presenter's name and key.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;

import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.parser.WeatherLoader;

final class CityWeatherLoader extends Thread {
	final Context context;
	final String cityKey;
	final String cityName;
    final boolean localOnly;
    final WeatherPresenter owner;
	
	CityWeatherLoader(WeatherPresenter owner, boolean localOnly, final Context context, final String cityName, final String cityKey) {
		this.owner = owner;
        this.localOnly = localOnly;
		this.context = context;
		this.cityName = cityName;
		this.cityKey = cityKey;
	}
	
    @Override
    public final void run() {
		this.owner.handler.sendEmptyMessage(2);
		try {
			if (localOnly) {
				this.owner.currentCity = WeatherLoader.getWeather(this.context, this.cityName, this.cityKey);
			} else {
				// Without either kind of connection it posts 1 and returns, leaving currentCity as
				// it was.
				if (!NetworkUtils.isNetworkConnected(this.owner.app) && !NetworkUtils.isWifi(this.owner.app)) {
					this.owner.handler.sendEmptyMessage(1);
					return;
				}
				this.owner.currentCity = WeatherLoader.fetchWeather(this.context, this.cityName, this.cityKey);
			}
			// A null result makes this read throw, so the catch branch handles it.
			if (this.owner.currentCity.code == 1) {
				this.owner.settings.setRegion(this.owner.currentCity.city, this.cityKey);
                this.owner.cityName = this.owner.currentCity.city;
                this.owner.cityKey = this.cityKey;
                this.owner.handler.sendEmptyMessage(1);
                return;
            }
            // Empty or literal null city names are replaced with the name the load was started
            // for.
            if (this.owner.currentCity.city.equals("") || this.owner.currentCity.city.equals("null") || this.owner.currentCity.city.equals("NULL")) {
				this.owner.currentCity.city = this.cityName;
			}
			this.owner.handler.sendEmptyMessage(0);
		} catch (Exception e) {
			this.owner.settings.setRegion(this.cityName, this.cityKey);
			this.owner.cityName = this.cityName;
			this.owner.cityKey = this.cityKey;
			this.owner.handler.sendEmptyMessage(1);
		}
    }
}
