/*
 * Background thread that searches cities by keyword through the city API, tagging the request with
 * the app channel and the device id. Like CityListLoader, it holds activity.cityLock throughout
 * and sends message 1 first to show loading. A non-empty parsed list is handed to
 * SearchResultRunnable on the UI thread. Otherwise message 2 is sent directly, so the loading bar
 * still hides.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.CityInfo;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ChannelHelper;
import cn.ralvitor.ecalendar.manager.NetworkUtils;

import java.util.ArrayList;
import java.util.Hashtable;

final class SearchCityThread extends Thread {
	final AddWeatherCityActivity activity;

	final String keyword;

	final Context context;

	SearchCityThread(AddWeatherCityActivity activity, String keyword, Context context){
		this.activity = activity;
		this.keyword = keyword;
		this.context = context;
	}

	@Override
	public void run() {
		synchronized (activity.cityLock) {
			activity.handler.sendEmptyMessage(1);
			Hashtable<String, String> params = new Hashtable<String, String>();
			params.put("app_key", "YOUR_APP_KEY");
			params.put("type", "search");
			params.put("keyword", keyword);
			params.put("lat", "");
			params.put("lon", "");
			params.put("channel", ChannelHelper.getChannel(context));
			params.put("devid",CalendarUtils.getDeviceId(context));
			StringBuilder builder = new StringBuilder();
			builder.append("http://weather-api.example");
			builder.append("/api/city");

			// The call blocks while the lock is held, so a search and a code lookup cannot run at
			// the same time.
			String str = NetworkUtils.getInstance().httpGet(builder.toString(), params);
			if(!TextUtils.isEmpty(str)){
				ArrayList<CityInfo> cityArr = AddWeatherCityActivity.parseCityList(str);
				// An empty reply or empty parse result posts no results, so the previous results stay
				// on screen.
				if(cityArr!=null && cityArr.size()>0)
					activity.runOnUiThread(new SearchResultRunnable(this,cityArr));
				else
					activity.handler.sendEmptyMessage(2);
			}else{
				// A null or empty reply still ends with message 2, so the loading state is
				// cleared.
				activity.handler.sendEmptyMessage(2);
			}
		}
	}
}
