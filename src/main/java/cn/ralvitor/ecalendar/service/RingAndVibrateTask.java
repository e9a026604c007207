/*
 * Sounds the default notification ringtone and vibrates for 500 ms using the app's stored context.
 * Ringtone errors are printed without stopping the vibration, and a null context skips both.
 */
package cn.ralvitor.ecalendar.service;

import android.content.Context;
import android.media.RingtoneManager;
import android.os.Vibrator;

import cn.ralvitor.ecalendar.ApplicationManager;

final class RingAndVibrateTask implements Runnable {
    RingAndVibrateTask() {
    }

    @Override
    public final void run() {
        Context appContext = ApplicationManager.appContext;
        if (appContext != null) {
            try {
                RingtoneManager.getRingtone(appContext.getApplicationContext(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).play();
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((Vibrator) appContext.getSystemService("vibrator")).vibrate(500L);
        }
    }
}
