package cn.ralvitor.ecalendar.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * Hands MyDay4x4Provider's list the events of the month its intent carries.
 */
public class MyDay4x4Service extends RemoteViewsService {

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new EventRemoteViewsFactory(this.getApplicationContext(), intent);
	}
}
