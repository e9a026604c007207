package cn.ralvitor.ecalendar.service;

import android.content.Intent;

/**
 * After the clock or date changed: today's reminders are armed again and the clock alarms are
 * re-armed, since both were set for wall-clock times.
 */
final class TimeChangedTask implements Runnable {
	final NoticesReceiver receiver;

	TimeChangedTask(NoticesReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public final void run() {
		NoticesReceiver.refreshNotices(receiver);
		receiver.appContext.sendBroadcast(new Intent(AlarmsReceiver.ACTION_RESCHEDULE));
	}
}
