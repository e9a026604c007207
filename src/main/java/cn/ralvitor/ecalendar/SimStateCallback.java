/*
 * Listener for the festival import started by SimStateCheckThread. On success it sends message
 * 2000 to the activity's uiHandler and records that local festivals were fetched. On failure it
 * starts the import again, with itself as listener, but only while the activity's firstLaunch flag
 * is set.
 */
package cn.ralvitor.ecalendar;

import cn.ralvitor.ecalendar.common.CalendarPrefs;
import cn.ralvitor.ecalendar.manager.FestivalDataLoader;
import cn.ralvitor.ecalendar.manager.ImportListener;

/**
 * 检查SIM状态 回调
 */
final class SimStateCallback implements ImportListener {

    final SimStateCheckThread outer;

    SimStateCallback(SimStateCheckThread outer) {
        this.outer = outer;
    }

    @Override
    public final void onSuccess() {
        this.outer.activity.uiHandler.sendEmptyMessage(2000);
        // Once this flag is set, SimStateCheckThread skips the import on later runs.
        CalendarPrefs.getInstance(this.outer.activity).setLocalFestivalFetched();
    }

    @Override
    public final void onFailure() {
        if (this.outer.activity.firstLaunch) {
            // The preparation step runs before each repeated import attempt.
            TimeMasterActivity.prepareFestivalImport(this.outer.activity);
            FestivalDataLoader.importFestivalData(this.outer.activity, this);
        }
    }
}
