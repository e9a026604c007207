/*
 * Background thread that fetches the cities for a code from the weather service's lookup endpoint
 * and turns each JSON result into a CityInfo. It holds activity.cityLock for the whole request, so
 * it does not overlap a SearchCityThread on the same activity. It first sends message 1 to the
 * activity's handler to mark loading. UpdateCityListRunnable then replaces cityData.cities on the
 * UI thread and sends message 2.
 */
package cn.ralvitor.ecalendar.tools.weather;

import cn.ralvitor.ecalendar.bean.CityInfo;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.NetworkUtils;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

final class CityListLoader extends Thread {
	final AddWeatherCityActivity activity;

	final String cityCode;

	CityListLoader(AddWeatherCityActivity activity, String cityCode){
		this.activity = activity;
		this.cityCode = cityCode;
	}
	
	@Override
	public void run() {
		// Holding the lock across the network call serialises loads and searches. A second thread
		// waits until this one has posted its result.
		synchronized (activity.cityLock) {

			ArrayList<CityInfo> cityArr = new ArrayList<CityInfo>();

			activity.handler.sendEmptyMessage(1);

			Hashtable<String, String> params = new Hashtable<String, String>();
			// Asks for at most 10 results. The code goes into the path as <code>.js, and these
			// values are passed to httpGet with the URL.
			params.put("max", "10");
			params.put("key", "YOUR_WEATHER_API_KEY");
			params.put("locType", "1");
			StringBuilder builder = new StringBuilder();
			builder.append("http://wxdata.weather.com/wxdata/ta/");
			builder.append(cityCode+".js?");
			
			try {
				String str = NetworkUtils.getInstance().httpGet(builder.toString(), params);
				if(str != null && !"".equals(str)){
					JSONObject jsonObj = new JSONObject(str);
					// Missing keys fall back to defaults: errors "", count 0, results "". An empty
					// results string skips parsing and yields an empty list.
					activity.cityData.errors = jsonObj.has("errors") ? jsonObj.getString("errors") : "";
					activity.cityData.count = jsonObj.has("count") ? jsonObj.getInt("count") : 0;
					String results = jsonObj.has("results") ? jsonObj.getString("results") : "";
					if (results != null && !"".equals(results)) {
						JSONArray resultArr = new JSONArray(results);
						int listSize = resultArr.length();
						if (listSize > 0) {
							for (int i = 0; i < listSize; i++) {
								JSONObject curJson = resultArr.getJSONObject(i);
								if (curJson != null) {
									CityInfo curCity = new CityInfo();
									// Fields are mapped as the code stands: key to cityId, type to
									// pinyin, class to englishName, state to alias and countryName
									// to remark. bigCity sets isDefault, or false when absent.
									curCity.cityId = curJson.has("key") ? curJson.getString("key") : "";
									curCity.pinyin = curJson.has("type") ? curJson.getString("type") : "";
									curCity.country = curJson.has("country") ? curJson.getString("country") : "";
									curCity.englishName = curJson.has("class") ? curJson.getString("class") : "";
									curCity.name = curJson.has("name") ? curJson.getString("name") : "";
									curCity.alias = curJson.has("state") ? curJson.getString("state") : "";
									curCity.remark = curJson.has("countryName") ? curJson.getString("countryName") : "";
									// Only results whose countryName matches that exact string get
									// checked set. Others keep CityInfo's default.
									if("United States Of America".equals(curCity.remark)){
										curCity.checked = true;
									}
									curCity.isDefault = curJson.has("bigCity") ? curJson.getBoolean("bigCity") : false;							
									cityArr.add(curCity);
									MLog.d("\"" + curCity.cityId + "\",\""
											+ curCity.pinyin + "\",\""
											+ curCity.country + "\",\""
											+ curCity.englishName + "\",\""
											+ curCity.name + "\",\""
											+ curCity.alias + "\",\""
											+ curCity.remark + "\",\""
											+ curCity.isDefault + "\"");
								}
							}
						}
					}
				}
				MLog.d("---size=" + activity.cityData.cities.size());
				// Results are copied into cityData on the UI thread, not here, so the shown list
				// changes only on the thread that draws it.
				activity.runOnUiThread(new UpdateCityListRunnable(this,cityArr));
			} catch (Exception e) {
				e.printStackTrace();
				activity.runOnUiThread(new UpdateCityListRunnable(this, new ArrayList<CityInfo>()));
			}
		}
	}

}
