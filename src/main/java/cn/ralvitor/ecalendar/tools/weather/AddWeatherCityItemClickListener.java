/*
 * Handles a tap on a search result. It looks up the tapped CityInfo by position and rejects a city
 * that is already added. Otherwise it stores the choice in the preferences and finishes the
 * activity with the city name and key as its result.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.CityInfo;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

final class AddWeatherCityItemClickListener implements AdapterView.OnItemClickListener {

	final AddWeatherCityActivity activity;

	AddWeatherCityItemClickListener(AddWeatherCityActivity activity){
		this.activity = activity;
	}


	@Override
	@Instrumented
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		VdsAgent.onItemClick(this, parent, view, position, id);
		// The position indexes cityData.cities directly, so it must fall inside that list.
		CityInfo cityItem = activity.cityData.cities.get(position);

		if (cityItem != null) {
			// Entries with an empty cityId are ignored silently: no toast appears and the activity
			// stays open.
			if (!cityItem.cityId.equals("")
					) {
				if(AddWeatherCityActivity.checkCityAdded(activity, cityItem.cityId)){
					//已添加的城市不能再次添加
					CalendarUtils.showToast(activity.getApplicationContext(), R.string.oneCityCantBeAddTwice);
					return;
				}

				// The region is saved before the result is set, so it is stored whatever the
				// caller does with the result.
				activity.prefs.setRegion(cityItem.name, cityItem.cityId);

				Intent intent = new Intent();
				intent.putExtra("cityname", cityItem.name);
				intent.putExtra("citykey", cityItem.cityId);
				activity.setResult(Activity.RESULT_OK, intent);

				activity.finishWithCallback();
			}
		}
	}
}
