/*
 * Reports the click to VdsAgent and then opens the add-city screen through
 * WeatherMainActivity.openAddCity.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class WeatherMainClickListener implements View.OnClickListener {
    final WeatherMainActivity activity;

	WeatherMainClickListener(WeatherMainActivity activity) {
		this.activity = activity;
	}

    @Override
    @Instrumented
	public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        WeatherMainActivity.openAddCity(this.activity);
    }
}
