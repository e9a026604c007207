package cn.ralvitor.ecalendar.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.ralvitor.ecalendar.bean.AlarmSetting;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.EventManager;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Arms every clock alarm (type 5001) with AlarmManager: after boot or a clock change, and when
 * the data changed (ACTION_RESCHEDULE). A fired alarm reaches NoticesReceiver as GETNEEDREMINDID.
 */
public class AlarmsReceiver extends BroadcastReceiver {
	/** Sent after events were edited, synced or cleared. */
	public static final String ACTION_RESCHEDULE = "im.ecloud.ecalendar.pro_ACTION_SUISENT_ECALENDAR_DBCHANGED";

	private static final ExecutorService executor = Executors.newSingleThreadExecutor();

	EventManager alarmLoader;

	@Override
	public void onReceive(Context context, Intent intent) {
		Context appContext = context.getApplicationContext();
		alarmLoader = EventManager.getInstance(appContext);
		String action = intent.getAction();
		if (ACTION_RESCHEDULE.equals(action)) {
			executor.execute(new AlarmRescheduleTask(this, appContext));
		} else {
			// Boot, time set, time zone changed.
			executor.execute(new AlarmBroadcastTask(this, appContext));
		}
	}

	/** The alarm's next ring time was computed by the loader into remindTime. */
	static void scheduleAlarm(Context context, AlarmSetting alarm) {
		AlarmScheduler.getInstance().setAlarm(alarm.remindTime, alarm, context, false);
	}

	static void onAlarmsLoaded() {
		MLog.d("闹钟已全部设定");
	}

	/**
	 * Called when a synced row of an alarm changed: its pending ring is dropped (and with
	 * deleteData its snooze time too), then all alarms are armed again.
	 */
	public static void resetAlarm(Context context, int id, boolean deleteData) {
		AlarmScheduler.getInstance().cancelAlarm(context, id);
		if (deleteData) {
			CalendarDatabase.getInstance(context);
			CalendarDatabase.reencodeOtherDataById(id);
		}
		context.sendBroadcast(new Intent(ACTION_RESCHEDULE));
	}
}
