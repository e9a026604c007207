package cn.ralvitor.ecalendar.service;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

/**
 * The reminder screen's ring and snooze state.
 */
final class RingStateHelper {

	/** Silences whatever RingService is still playing. */
	static void resetRingState() {
		if (RingService.ringtone != null) {
			RingService.ringtone.stop();
			RingService.ringtone = null;
		}
	}

	/**
	 * Stores the time the notice will ring again as its snoozeAtTime (otherData), so that
	 * reloading the reminders keeps the snooze.
	 */
	static void scheduleNotice(long timeMillis, CalendarEvent notice, Context context, boolean sync) {
		CalendarDatabase.getInstance(context);
		notice.otherData = CalendarEvent.putJsonExtra(String.valueOf(timeMillis), notice.otherData, 0);
		CalendarDatabase.updateOtherData(notice.id, notice.otherData);
	}
}
