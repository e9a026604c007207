/*
 * Starts a city search when Enter is released in the search field, hiding the soft keyboard first.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class EnterKeyListener implements View.OnKeyListener {

	final AddWeatherCityActivity activity;

	EnterKeyListener(AddWeatherCityActivity activity){
		this.activity = activity;
	}


	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService("input_method");
			imm.hideSoftInputFromWindow(activity.searchInput
					.getWindowToken(), 0);
			AddWeatherCityActivity.searchCity(activity);
		}
		// Returning false leaves the event unconsumed, so the view and other handlers still
		// receive every key, Enter included.
		return false;
	}
}
