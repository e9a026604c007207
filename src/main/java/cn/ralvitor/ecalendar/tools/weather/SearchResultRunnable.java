/*
 * Runs on the UI thread to replace cityData.cities with the search results, then sends message 2
 * so the list and layout refresh.
 */
package cn.ralvitor.ecalendar.tools.weather;

import java.util.ArrayList;

final class SearchResultRunnable implements Runnable {

	final SearchCityThread searchThread;

	final ArrayList cities;

	SearchResultRunnable(SearchCityThread searchThread, ArrayList cities){
		this.searchThread = searchThread;
		this.cities = cities;
	}


	@Override
	public final void run() {

		searchThread.activity.cityData.cities.clear();
		searchThread.activity.cityData.cities.addAll(cities);
		searchThread.activity.handler.sendEmptyMessage(2);
	}
}
