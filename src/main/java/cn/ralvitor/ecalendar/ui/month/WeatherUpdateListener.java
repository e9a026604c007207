/*
 * Reacts to weather loading: the start and the end of a load both call updateVisibleState(true) on
 * the fragment. A finished load also sends a broadcast with a fixed action string through the
 * application context.
 */
package cn.ralvitor.ecalendar.ui.month;

import android.content.Intent;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.tools.weather.WeatherListener;

/**
 * Weather update listener that refreshes view visibility state
 * and broadcasts weather update notification.
 */
final class WeatherUpdateListener implements WeatherListener {

    final MonthFragment fragment;

    WeatherUpdateListener(MonthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onWeatherStart() {
        fragment.updateVisibleState(true);
    }

    @Override
    public final void onWeatherLoaded() {
        fragment.updateVisibleState(true);
        ApplicationManager.appContext.sendBroadcast(
                new Intent("im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE"));
    }
}
