/*
 * Takes a location result and queues a city lookup on the owner's shared executor. When the
 * international-service flag is set, the lookup uses only latitude and longitude; otherwise it
 * uses the area code, district and coordinates.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.os.Handler;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.manager.LocationCallback;

/**
 * 定位回调适配器，接收定位结果后按服务区域分派处理。
 *
 * <p>海外服务通过经纬度查询城市信息。</p>
 */
final class LocationCallbackAdapter implements LocationCallback {

    final WeatherIconMapper owner;
    final Context context;
    final CityResultCallback listener;

    LocationCallbackAdapter(WeatherIconMapper owner, Context context, CityResultCallback listener) {
        this.owner = owner;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void onLocated(String district, String latitude, String longitude, String adCode) {
        if (ApplicationManager.internationalService) {
            // Handler() binds to the looper of the thread delivering this callback, so the task's
            // result is posted back to that thread, which must have a looper.
            Handler mHandler = new Handler();
            owner.executor.execute(new LocationLookupTask(owner, latitude, longitude, context, listener, mHandler));
        } else {
            Handler mHandler = new Handler();
            owner.executor.execute(new CityLookupTask(owner, adCode, district, latitude, longitude, context, listener, mHandler));
        }
    }
}
