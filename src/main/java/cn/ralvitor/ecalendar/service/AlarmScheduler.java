package cn.ralvitor.ecalendar.service;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.ralvitor.ecalendar.bean.AlarmSetting;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

/**
 * Sets and cancels one clock alarm's ring. The request code is the alarm id and the action is
 * GETNEEDREMINDID, the same pair ReminderManager.cancelAlarm cancels.
 */
public final class AlarmScheduler {
	static final String ACTION_RING = "im.ecloud.ecalendar.pro_ACTION_SUISENT_ECALENDAR_GETNEEDREMINDID";

	private static AlarmScheduler instance;

	private AlarmScheduler() {
	}

	public static synchronized AlarmScheduler getInstance() {
		if (instance == null) {
			instance = new AlarmScheduler();
		}
		return instance;
	}

	/**
	 * A snooze also stores its time as the alarm's snoozeAtTime, so that reloading the alarms
	 * (after boot, say) keeps it.
	 */
	public final void setAlarm(long timeMillis, AlarmSetting alarm, Context context, boolean snooze) {
		Intent intent = new Intent(ACTION_RING);
		intent.putExtra("alarmId", alarm.id);
		intent.putExtra("remindTimeMills", timeMillis);
		PendingIntent sender = PendingIntent.getBroadcast(context, alarm.id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, timeMillis, sender);
		if (snooze) {
			CalendarDatabase.getInstance(context);
			CalendarDatabase.updateOtherData(alarm.id, CalendarEvent.putJsonExtra(String.valueOf(timeMillis), alarm.otherData, 0));
		}
	}

	/** Drops the pending ring and the alarm's notification. */
	public final void cancelAlarm(Context context, int alarmId) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(PendingIntent.getBroadcast(context, alarmId, new Intent(ACTION_RING), 0));
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(alarmId);
	}
}
