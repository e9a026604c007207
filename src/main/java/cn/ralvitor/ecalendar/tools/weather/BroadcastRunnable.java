/*
 * Sends the weather-updated broadcast through the presenter's application;
 * WeatherPresenter.scheduleBroadcast posts this one second later.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Intent;

final class BroadcastRunnable implements Runnable {
    final WeatherPresenter owner;

	BroadcastRunnable(WeatherPresenter owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.app.sendBroadcast(new Intent("im.ecloud.ecalendar.pro_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE"));
    }
}
