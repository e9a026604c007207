/*
 * Debounces typing in the search field into delayed runs of activity.searchTask.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {

	final AddWeatherCityActivity activity;

	SearchTextWatcher(AddWeatherCityActivity activity){
		this.activity = activity;
	}


	@Override
	public void afterTextChanged(Editable input) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence cs, int start, int before, int count) {

		String keyword = cs.toString().trim();
		// Example: "a" trims to one character, so any pending search is cancelled and none starts.
		// "ab" reschedules searchTask 800 ms out, so only the last of several quick keystrokes
		// runs. Clearing the box cancels the search and shows popular cities.
		if (keyword.length() > 1 || TextUtils.isEmpty(keyword)) {
			if (TextUtils.isEmpty(keyword)) {
				activity.handler.removeCallbacks(activity.searchTask);
				AddWeatherCityActivity.showPopularCities(activity);
			} else {
				activity.handler.removeCallbacks(activity.searchTask);
				activity.handler.postDelayed(activity.searchTask, 800);

			}
		} else {
			activity.handler.removeCallbacks(activity.searchTask);
		}
	}

}
