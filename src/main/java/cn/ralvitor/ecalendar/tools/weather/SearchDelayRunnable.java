/*
 * Wraps one activity so its static searchCity call can be posted or scheduled wherever a Runnable
 * is accepted.
 */
package cn.ralvitor.ecalendar.tools.weather;

final class SearchDelayRunnable implements Runnable {

	final AddWeatherCityActivity activity;

	SearchDelayRunnable(AddWeatherCityActivity activity){
		this.activity = activity;
	}

	/**
	 * Runs AddWeatherCityActivity.searchCity for the activity when executed.
	 */
	@Override
	public final void run() {

		AddWeatherCityActivity.searchCity(activity);
	}
}
