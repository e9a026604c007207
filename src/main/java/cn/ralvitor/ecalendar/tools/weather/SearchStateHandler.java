/*
 * Main-thread handler that drives the loading and result states of the search screen in
 * AddWeatherCityActivity. Message 1 shows the loading bar and hides popular cities. Message 2
 * shows search results under the search title. Message 3 refreshes the list without touching the
 * title.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.ApplicationManager;

import im.ecloud.ecalendar.pro.R;

final class SearchStateHandler extends Handler {

	final AddWeatherCityActivity activity;

	SearchStateHandler(AddWeatherCityActivity activity){
		this.activity = activity;
	}


	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			if (activity.popularCitiesLayout.getVisibility() == View.VISIBLE)
				activity.popularCitiesLayout.setVisibility(View.GONE);
			activity.loadingBar.setVisibility(View.VISIBLE);
			break;

		case 2:
			activity.loadingBar.setVisibility(View.GONE);
			activity.cityAdapter.notifyDataSetChanged();
			// notifyDataSetInvalidated follows the change notice, so the list view treats the old
			// data as no longer valid.
			activity.cityAdapter.notifyDataSetInvalidated();
			activity.citiesTitle.setText(ApplicationManager.appContext
					.getString(R.string.search_result));
            // With an empty search box, popular cities are shown again even after results arrive.
            // Otherwise they appear only when the result list is empty.
            String key = activity.searchInput.getText().toString();
            if(TextUtils.isEmpty(key)){
				AddWeatherCityActivity.showPopularCities(activity);
			}else {
				if(activity.cityData.cities.size() > 0){
					activity.popularCitiesLayout.setVisibility(View.GONE);
				}else {
					activity.popularCitiesLayout.setVisibility(View.VISIBLE);
				}
			}
			break;

		case 3:
			activity.loadingBar.setVisibility(View.GONE);
			activity.cityAdapter.notifyDataSetChanged();
			if(activity.cityData.cities.size() > 0){
				activity.popularCitiesLayout.setVisibility(View.GONE);
			}else {
				activity.popularCitiesLayout.setVisibility(View.VISIBLE);
			}
			break;

		}

	}
}
