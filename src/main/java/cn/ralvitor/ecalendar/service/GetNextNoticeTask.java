package cn.ralvitor.ecalendar.service;

/**
 * GetNextNotice on the receiver's executor: reloads today's reminders, arms the next one and lets
 * the next GetNextNotice in.
 */
final class GetNextNoticeTask implements Runnable {
	final NoticesReceiver receiver;

	GetNextNoticeTask(NoticesReceiver receiver) {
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
