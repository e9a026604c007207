/*
 * Handles taps on the plus row of the city list. Unless the owning activity is refreshing, it
 * opens AddWeatherCityActivity for a result.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Intent;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class AddCityItemClickListener implements View.OnClickListener {

	@Instrumented
	@Override
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if(!adapter.activity.refreshing){
			Intent intent = new Intent(adapter.activity,
					AddWeatherCityActivity.class);
			// Request code 2 comes back with the result, so the activity can tell this launch
			// apart from others.
			adapter.activity.startActivityForResult(intent, 2);
		}
		
	}

	final CityListAdapter adapter;

	AddCityItemClickListener(CityListAdapter adapter){
		this.adapter = adapter;
	}
}
