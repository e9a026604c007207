/*
 * Syncs every account through CalendarSyncHelper, then prepares a Looper on the current thread and
 * runs the service's doSync with the stored notify flag.
 */
package cn.ralvitor.ecalendar.sync;

import android.os.Looper;

import cn.ralvitor.ecalendar.common.CalendarSyncHelper;

final class SynDoSyncRunnable implements Runnable {
    final boolean isNotify;
    final SynService service;

    SynDoSyncRunnable(SynService synService, boolean z) {
        this.service = synService;
        this.isNotify = z;
    }

    @Override
    public final void run() {
        new CalendarSyncHelper(this.service.getApplicationContext()).syncAllAccounts(this.service.getApplicationContext());
        // Looper.prepare throws if this thread already has a Looper.
        Looper.prepare();
        this.service.doSync(this.isNotify);
    }
}
