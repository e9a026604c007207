package cn.ralvitor.ecalendar.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service the Getui push SDK runs its connection in (PushManager.initialize). The app adds
 * nothing to it.
 */
public class GeTuiPushService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
