package cn.ralvitor.ecalendar.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Timer;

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
		new Timer().schedule(new BootServiceTask(this), 3000L);
	}
}
