package cn.ralvitor.ecalendar.service;

import android.app.IntentService;
import android.content.Intent;

/**
 * Receives the Getui SDK's messages (PushManager.registerPushIntentService) and hands each to
 * GeTuiPushReceiver, which turns it into a notification.
 */
public class GeTuiPushIntentService extends IntentService {

	public GeTuiPushIntentService() {
		super("GeTuiPushIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null && intent.getExtras() != null) {
			new GeTuiPushReceiver().onReceive(this, intent);
		}
	}
}
