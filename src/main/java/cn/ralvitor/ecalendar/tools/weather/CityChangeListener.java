/*
 * Callback set on the first weather page: when a reported WeatherBean's cityKey equals the
 * presenter's current key, its city becomes the title and the stored cityName.
 */
package cn.ralvitor.ecalendar.tools.weather;

import cn.ralvitor.ecalendar.bean.WeatherBean;

final class CityChangeListener implements WeatherResultCallback {
    final WeatherPresenter owner;

	CityChangeListener(WeatherPresenter owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(WeatherBean weatherBean) {
		if (this.owner.cityKey.equals(weatherBean.cityKey) || this.owner.cityKey.equals(weatherBean.cityKey)) {
			this.owner.view.setTitle(weatherBean.city);
            this.owner.cityName = weatherBean.city;
        }
    }
}
