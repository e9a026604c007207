package cn.ralvitor.ecalendar.service;

import android.app.NotificationManager;
import android.content.Context;

/**
 * Called by ReminderManager when an event changed: its reminder notification, which may show
 * old text or belong to a deleted event, is removed. Re-arming follows through the notice
 * broadcasts.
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
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(eventId);
	}
}
