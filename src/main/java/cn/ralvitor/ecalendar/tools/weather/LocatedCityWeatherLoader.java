/*
 * Saves a resolved city as the settings region on the caller's thread, then fetches its weather on
 * the mapper's executor through WeatherLoadRunnable. That runnable reads the context, listener and
 * handler kept here and posts the result back through the handler.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Context;
import android.os.Handler;

import cn.ralvitor.ecalendar.bean.CityInfo;
import cn.ralvitor.ecalendar.common.SettingsManager;

final class LocatedCityWeatherLoader implements CityResultCallback {
    final WeatherIconMapper mapper;
    final SettingsManager settings;
    final Context context;
    final WeatherListener listener;
    final Handler handler;

    LocatedCityWeatherLoader(WeatherIconMapper mapper, SettingsManager settings, Context context, WeatherListener
            listener, Handler handler) {
        this.mapper = mapper;
        this.settings = settings;
        this.context = context;
        this.listener = listener;
        this.handler = handler;
    }

    @Override
    public final void onCityResult(CityInfo cityInfo) {
        settings.setRegion(cityInfo.name, cityInfo.cityId);
        mapper.executor.execute(new WeatherLoadRunnable(this, cityInfo));
    }
}
