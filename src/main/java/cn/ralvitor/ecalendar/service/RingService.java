package cn.ralvitor.ecalendar.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.Vibrator;

import cn.ralvitor.ecalendar.common.SettingsManager;

import java.io.File;

/**
 * Plays the reminder sound and vibrates, until stopped. The sound is the ring file given as
 * "ringPath" (a clock alarm's own ring), else the one picked in the reminder settings; without
 * one, or when its file is gone, the default notification sound for a reminder ("isNotice"),
 * else the default alarm sound.
 */
public class RingService extends Service {
	static Ringtone ringtone;
	private Vibrator vibrator;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		boolean isNotice = intent != null && intent.getBooleanExtra("isNotice", false);
		RingStateHelper.resetRingState();
		File ring = new File(intent != null && intent.hasExtra("ringPath") ? intent.getStringExtra("ringPath")
				: SettingsManager.getInstance(this).getRingPath());
		Uri uri = ring.isFile() ? Uri.fromFile(ring)
				: RingtoneManager.getDefaultUri(isNotice ? RingtoneManager.TYPE_NOTIFICATION : RingtoneManager.TYPE_ALARM);
		ringtone = RingtoneManager.getRingtone(getApplicationContext(), uri);
		if (ringtone != null) {
			ringtone.setAudioAttributes(new AudioAttributes.Builder().setUsage(isNotice
					? AudioAttributes.USAGE_NOTIFICATION : AudioAttributes.USAGE_ALARM).build());
			ringtone.play();
		}
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			// Repeats the pattern from index 0 until cancelled.
			vibrator.vibrate(new long[] { 0, 800, 800 }, isNotice ? -1 : 0);
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		RingStateHelper.resetRingState();
		if (vibrator != null) {
			vibrator.cancel();
		}
		super.onDestroy();
	}
}
