/*
 * Handler tied to a WeatherDetailView. handleMessage switches on msg.what but has no cases, so
 * every message is ignored.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.os.Handler;
import android.os.Message;

final class DetailViewHandler extends Handler {	
	final WeatherDetailView view;

	DetailViewHandler(WeatherDetailView view){
		this.view = view;
	}

	@Override
	public final void handleMessage(Message msg) {

		switch(msg.what){

		}
	}
}
