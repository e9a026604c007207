package cn.ralvitor.ecalendar.service;

/**
 * GetNextNotice on the receiver's executor: reloads today's reminders, arms the next one and lets
 * the next GetNextNotice in.
 */
final class ForecastUpdateRunnable implements Runnable {
	final NoticesReceiver receiver;

	ForecastUpdateRunnable(NoticesReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public final void run() {
		try {
			NoticesReceiver.refreshNotices(receiver);
		} finally {
			receiver.loading = false;
		}
	}
}
