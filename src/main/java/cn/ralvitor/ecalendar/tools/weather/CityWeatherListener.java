/*
 * Callback set on pages built by syncPagesWithCities: a result whose cityKey or tag equals the
 * presenter's key updates the title and the stored cityName.
 */
package cn.ralvitor.ecalendar.tools.weather;

import cn.ralvitor.ecalendar.bean.WeatherBean;

final class CityWeatherListener implements WeatherResultCallback {
    final WeatherPresenter owner;

	CityWeatherListener(WeatherPresenter owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(WeatherBean weatherBean) {
		if (this.owner.cityKey.equals(weatherBean.cityKey) || this.owner.cityKey.equals(weatherBean.tag)) {
			this.owner.view.setTitle(weatherBean.city);
			this.owner.cityName = weatherBean.city;
		}
	}
}
