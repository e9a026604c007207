/*
 * Opens a fixed app store listing in whichever app handles ACTION_VIEW for that link.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class GooglePlayClickListener implements View.OnClickListener {

	final WeatherDetailView view;

	GooglePlayClickListener(WeatherDetailView view){
		this.view = view;
	}


	@Override
	@Instrumented
	public final void onClick(View v) {
		VdsAgent.onClick(this, v);
		Uri uri = Uri
				.parse("https://play.google.com/store/apps/details?id=mobi.infolife.ezweather&referrer=utm_source%3Dwecal%26utm_medium%3Dexchange%26utm_campaign%3D");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// NEW_TASK is required when starting an activity from a context that is not an Activity,
		// and view.getContext() is not guaranteed to be one.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		view.getContext().startActivity(intent);
		
		
	}
}
