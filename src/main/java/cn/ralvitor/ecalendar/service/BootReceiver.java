package cn.ralvitor.ecalendar.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Timer;
import java.util.TimerTask;

/**
 * After boot: today's reminders and the clock alarms are armed again at once (AlarmManager forgets
 * them on reboot), and the background service starts a little later.
 */
public class BootReceiver extends BroadcastReceiver {
	Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context.getApplicationContext();
		this.context.sendBroadcast(new Intent("im.ecloud.ecalendar.pro_ACTION_SUISENT_ECALENDAR_GetNextNotice"));
		this.context.sendBroadcast(new Intent(AlarmsReceiver.ACTION_RESCHEDULE));
		final Timer timer = new Timer();
		final BootServiceTask task = new BootServiceTask(this);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					task.run();
				} finally {
					timer.cancel();
				}
			}
		}, 3000L);
	}
}
