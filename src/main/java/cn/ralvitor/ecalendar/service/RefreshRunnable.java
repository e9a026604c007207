package cn.ralvitor.ecalendar.service;

/**
 * Posted after an alarm was shown: reloads today's reminders and arms the next one.
 */
final class RefreshRunnable implements Runnable {
	final NoticesReceiver receiver;

	RefreshRunnable(NoticesReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public final void run() {
		NoticesReceiver.refreshNotices(receiver);
	}
}
