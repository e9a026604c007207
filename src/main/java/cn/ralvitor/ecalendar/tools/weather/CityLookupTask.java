/*
 * Runs a blocking location lookup. It sends the district, area code and coordinates as query
 * parameters in one HTTP GET and parses the reply into CityInfo entries with
 * WeatherIconMapper.parseCityList. It then wraps the first entry in a CityLookupResultPoster
 * posted to handler, so the callback runs on the handler's thread rather than the one executing
 * run().
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.CityInfo;
import cn.ralvitor.ecalendar.manager.ChannelHelper;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.NetworkUtils;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * China service: asks the city API which city lies at the located point, and posts the first
 * match to the callback on handler's thread. No match, or no reply, posts nothing.
 */
final class CityLookupTask implements Runnable {

    final String adCode;
    final String district;
    final String latitude, longitude;
    final Context context;
    final CityResultCallback callback;
    final Handler handler;

    CityLookupTask(WeatherIconMapper owner, String adCode, String district, String latitude,
            String longitude, Context context, CityResultCallback callback, Handler handler) {
        this.adCode = adCode;
        this.district = district;
        this.latitude = latitude;
        this.longitude = longitude;
        this.context = context;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public final void run() {
        // Null inputs are sent as empty strings because Hashtable throws on null values.
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("app_key", "YOUR_APP_KEY");
        params.put("type", "location");
        params.put("keyword", district == null ? "" : district);
        params.put("adcode", adCode == null ? "" : adCode);
        params.put("lat", latitude == null ? "" : latitude);
        params.put("lon", longitude == null ? "" : longitude);
        // Channel and device id are read from the stored context each time the task runs.
        params.put("channel", ChannelHelper.getChannel(context));
        params.put("devid", CalendarUtils.getDeviceId(context));
        String result = NetworkUtils.getInstance().httpGet("http://weather-api.example/api/city", params);
        if (TextUtils.isEmpty(result)) {
            return;
        }
        ArrayList<CityInfo> cities = WeatherIconMapper.parseCityList(result);
        // The callback is checked only after the request, so a null callback still costs a network
        // round trip.
        if (cities != null && callback != null) {
            handler.post(new CityLookupResultPoster(this, cities.get(0)));
        }
    }
}
