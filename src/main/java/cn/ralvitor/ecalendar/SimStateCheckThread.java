/*
 * Background thread that starts the festival import with a SimStateCallback, but only when local
 * festivals have not been fetched yet and the SIM is ready.
 */
package cn.ralvitor.ecalendar;

import android.telephony.TelephonyManager;

import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.manager.FestivalDataLoader;

/**
 * 检查SIM状态
 */
final class SimStateCheckThread extends Thread {

    final TimeMasterActivity activity;

    SimStateCheckThread(TimeMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        super.run();
        if (!CalendarPrefs.getInstance(activity.activity.getApplicationContext()).isLocalFestivalFetched()) {
            // "phone" is Context.TELEPHONY_SERVICE and 5 is TelephonyManager.SIM_STATE_READY. With
            // any other SIM state nothing is imported, and the check waits for the next run.
            if (((TelephonyManager) activity.getSystemService("phone")).getSimState() == 5) {
                FestivalDataLoader.importFestivalData(activity, new SimStateCallback(this));
            }
        }
    }

}
