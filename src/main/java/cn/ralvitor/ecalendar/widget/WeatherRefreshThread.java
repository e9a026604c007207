/*
 * Refreshes a myWidget_weather off the calling thread. It stamps and refreshes the time section,
 * and refreshes reminders and reloads weather when forced or when the static weatherState shows
 * them unset. It then posts message 5, carrying pendingCity, to the widget's handler.
 */
package cn.ralvitor.ecalendar.widget;

import android.os.Message;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.common.SettingsManager;

final class WeatherRefreshThread extends Thread {
    final boolean forceTime;
    final boolean forceReminder;
    final boolean forceWeather;
    final myWidget_weather widget;
    final boolean skipCache;

    WeatherRefreshThread(myWidget_weather widget, boolean forceReminder, boolean forceWeather) {
        this.widget = widget;
        // Fixed to true, so run always stamps lastUpdateTime and calls updateTimeInfo; skipCache
        // is likewise fixed to false, so loadWeather is never told to skip its cache from here.
        this.forceTime = true;
        this.forceReminder = forceReminder;
        this.forceWeather = forceWeather;
        this.skipCache = false;
    }

    @Override
    public final void run() {
        if (this.forceTime || myWidget_weather.weatherState.timeInfoState == 0) {
            myWidget_weather.lastUpdateTime = this.widget.timeFormat.format(Long.valueOf(System.currentTimeMillis()));
            this.widget.updateTimeInfo();
        }
        if (this.forceReminder || myWidget_weather.weatherState.reminderState == 0) {
            myWidget_weather.lastUpdateDate = this.widget.dateFormat.format(Long.valueOf(System.currentTimeMillis()));
            this.widget.updateReminder();
        }
        // Weather reloads when forced or when no weather text is held (null or empty), using the
        // region name and code read from settings at that moment.
        if (this.forceWeather || myWidget_weather.weatherState.weatherInfo == null || (myWidget_weather.weatherState.weatherInfo != null && myWidget_weather.weatherState.weatherInfo.equals(""))) {
            myWidget_weather.lastUpdateMillis = System.currentTimeMillis();
            this.widget.loadWeather(SettingsManager.getInstance(ApplicationManager.appContext).getRegionName(), SettingsManager.getInstance(ApplicationManager.appContext).getRegionCode(), this.skipCache);
        }
        // Message 5 is sent whichever of the steps above ran, with pendingCity as it stands after
        // the loads.
        Message msg = new Message();
        msg.what = 5;
        msg.obj = myWidget_weather.pendingCity;
        this.widget.handler.sendMessage(msg);
    }
}
