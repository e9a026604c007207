/*
 * Plays the default notification sound and vibrates for 500 ms through the application context. A
 * ringtone failure is printed and the vibration still runs, and nothing happens while that context
 * is null.
 */
package cn.ralvitor.ecalendar.service;

import android.content.Context;
import android.media.RingtoneManager;
import android.os.Vibrator;

import cn.ralvitor.ecalendar.ApplicationManager;

final class RingAndVibrateAlertTask implements Runnable {
    RingAndVibrateAlertTask() {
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
