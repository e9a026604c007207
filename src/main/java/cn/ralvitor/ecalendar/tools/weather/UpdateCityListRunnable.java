/*
 * Runs on the UI thread with CityListLoader's result, replacing cityData.cities with it and
 * sending message 2 so the search screen redraws.
 */
package cn.ralvitor.ecalendar.tools.weather;

import java.util.ArrayList;

final class UpdateCityListRunnable implements Runnable {

	final CityListLoader loader;

	final ArrayList cities;

	UpdateCityListRunnable(CityListLoader loader, ArrayList cities){
		this.loader = loader;
		this.cities = cities;
	}


	@Override
	public final void run() {
		loader.activity.cityData.cities.clear();
		loader.activity.cityData.cities.addAll(cities);
		loader.activity.handler.sendEmptyMessage(2);
	}
}
