package cn.ralvitor.ecalendar.service;

import android.app.NotificationManager;
import android.content.Context;

/**
 * A reminder's notification: removed when its reminder screen closes, and when its event changed
 * (ReminderManager), since it may then show old text or belong to a deleted event. Re-arming
 * follows through the notice broadcasts.
 */
public final class NoticeManager {
	private static NoticeManager instance;

	private NoticeManager() {
	}

	public static synchronized NoticeManager getInstance() {
		if (instance == null) {
			instance = new NoticeManager();
		}
		return instance;
	}

	public static void refresh(Context context, int eventId) {
		cancelNotice(context, eventId);
	}

	public static void cancelNotice(Context context, int noticeId) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(noticeId);
	}
}
