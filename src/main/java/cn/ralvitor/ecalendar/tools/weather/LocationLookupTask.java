/*
 * Resolves a latitude/longitude pair to a city on an executor thread. It sends an HTTP GET with
 * the coordinates, the UI language and a key, then copies four fields of the JSON reply into a
 * CityInfo. It posts that object through the supplied Handler, so the callback runs on the
 * handler's thread rather than the worker.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.CityInfo;
import cn.ralvitor.ecalendar.manager.NetworkUtils;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基于经纬度查询城市信息的后台任务。
 *
 * <p>通过位置服务接口将经纬度解析为城市名称和地区 ID，结果通过主线程回调返回。</p>
 */
final class LocationLookupTask implements Runnable {

    final WeatherIconMapper owner;

    final Context context;
    final Handler handler;
    final CityResultCallback callback;
    final String latitude, longitude;

    LocationLookupTask(WeatherIconMapper owner, String latitude, String longitude, Context context, CityResultCallback callback, Handler handler) {
        this.owner = owner;
        this.latitude = latitude;
        this.longitude = longitude;
        this.context = context;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public final void run() {
        String url = "https://wxdata.weather.com/wxdata/loc/get.js";
        // Hashtable rejects null values, so a null latitude or longitude throws
        // NullPointerException here on the executor thread.
        Hashtable<String, String> hashtable = new Hashtable<String, String>();
        hashtable.put("lat", latitude);
        hashtable.put("lng", longitude);
        // Only the language part of the configured locale is sent, e.g. "zh" or "en", not the
        // country.
        hashtable.put("locale", context.getResources().getConfiguration().locale.getLanguage());
        hashtable.put("key", "YOUR_WEATHER_API_KEY");

        String result = NetworkUtils.getInstance().httpGet(url, hashtable);

        // A null or empty reply ends the task silently. getString below throws on any absent key,
        // so a partial reply is dropped in the catch as well, and the callback never fires in
        // either case.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject object = new JSONObject(result);
                CityInfo mCity = new CityInfo();
                mCity.name = object.getString("name");
                mCity.cityId = object.getString("key");
                mCity.alias = object.getString("stateName");
                mCity.remark = object.getString("country");
                if (callback != null) {
                    handler.post(new LocationResultPoster(this, mCity));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
