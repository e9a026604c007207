package cn.ralvitor.ecalendar.tools.weather;

final class CityRefreshRunnable implements Runnable {

	final AddWeatherCityActivity activity;

	CityRefreshRunnable(AddWeatherCityActivity activity){
		this.activity = activity;
	}

	/**
	 * Runs AddWeatherCityActivity.searchCities for the activity when executed.
	 */
	@Override
	public final void run() {

		AddWeatherCityActivity.searchCities(activity);
	}
}
