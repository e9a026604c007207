/*
 * Holds a WeatherDetailView reference; onClick passes the click to the VdsAgent analytics hook and
 * does nothing else.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ActivityClickListener implements View.OnClickListener {
	final WeatherDetailView view;

	ActivityClickListener(WeatherDetailView view){
		this.view = view;
	}

	@Override
	@Instrumented
	public final void onClick(View v) {
		VdsAgent.onClick(this, v);
	}
	
	
}
