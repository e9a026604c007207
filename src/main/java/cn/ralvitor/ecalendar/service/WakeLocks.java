package cn.ralvitor.ecalendar.service;

import android.content.Context;
import android.os.PowerManager;

/**
 * Wake locks for the reminder receivers: one that keeps the CPU on while an alarm is handled,
 * and a short one that lights the screen for the alarm screen.
 */
final class WakeLocks {

	static PowerManager.WakeLock newWakeLock(Context context) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ecalendar:notice");
		lock.setReferenceCounted(false);
		return lock;
	}

	@SuppressWarnings("deprecation")
	static void wakeScreen(Context context) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP, "ecalendar:alarm");
		// Released by the system after 10 s; the alarm screen keeps the screen on itself.
		lock.acquire(10000L);
	}
}
