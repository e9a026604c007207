/*
 * Opens WeatherMainActivity with the owning WeatherViewHolder's context when the row is tapped,
 * after notifying VdsAgent, then logs a "weekView" "clickToWeather" stat; each WeatherViewHolder
 * sets one on its whole item view.
 */
package cn.ralvitor.ecalendar.ui.adapter2;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.manager.CalendarStats;
import cn.ralvitor.ecalendar.tools.weather.WeatherMainActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class WeatherClickListener implements View.OnClickListener {
	
	final WeatherViewHolder owner;

	WeatherClickListener(WeatherViewHolder owner) {
		this.owner = owner;
	}
	
	@Override
	@Instrumented
	public final void onClick(View v) {
		VdsAgent.onClick(this, v);
		Intent intent = new Intent(owner.context, WeatherMainActivity.class);
		owner.context.startActivity(intent);
		CalendarStats.logEvent("weekView", "clickToWeather");
	}
}
