package cn.ralvitor.ecalendar.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * NoticesReceiver's main-thread handler: 0 re-arms the clock alarms (sync finished or data
 * cleared), 1 reloads today's reminders and arms the next, 2 refreshes the weather notification
 * (arg1 1 = fetch from the server).
 */
final class NoticesHandler extends Handler {
	final NoticesReceiver receiver;

	NoticesHandler(NoticesReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				receiver.appContext.sendBroadcast(new Intent(AlarmsReceiver.ACTION_RESCHEDULE));
				break;
			case 1:
				NoticesReceiver.refreshNotices(receiver);
				break;
			case 2:
				Intent intent = new Intent(receiver.appContext, NotificationService.class);
				intent.putExtra("isQiangzhi", msg.arg1 == 1);
				receiver.appContext.startService(intent);
				break;
			default:
				break;
		}
	}
}
