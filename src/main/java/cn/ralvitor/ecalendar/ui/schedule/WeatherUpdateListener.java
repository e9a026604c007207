/*
 * Links weather loading to the schedule screen. Both the start and the end of a load ask the
 * fragment's presenter to redraw weather, skipped while the presenter is null.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import android.content.Intent;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.tools.weather.WeatherListener;

final class WeatherUpdateListener implements WeatherListener {
    final ScheduleFragment scheduleFragment;

    WeatherUpdateListener(ScheduleFragment scheduleFragment) {
        this.scheduleFragment = scheduleFragment;
    }

    @Override
    public final void onWeatherStart() {
        // Null-checked because this listener can fire after the fragment's presenter is gone or
        // before it is set.
        if (scheduleFragment.agendaAdapter != null) {
            scheduleFragment.agendaAdapter.onWeatherChanged();
        }
    }

    @Override
    public final void onWeatherLoaded() {
        if (scheduleFragment.agendaAdapter != null) {
            scheduleFragment.agendaAdapter.onWeatherChanged();
        }
        // Unlike onWeatherStart, a load is also broadcast app-wide, whether or not the adapter
        // exists.
        Intent intent = new Intent("im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE");
        ApplicationManager.appContext.sendBroadcast(intent);
    }
}
