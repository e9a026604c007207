/*
 * Reads the isNotify extra, which is false when the intent is null or lacks it, logs it, and
 * starts the service's checkAndSync with that flag.
 */
package cn.ralvitor.ecalendar.sync;

import android.content.Intent;

import cn.ralvitor.ecalendar.common.MLog;

final class SynStartRunnable implements Runnable {
    final Intent intent;
    final SynService service;

    SynStartRunnable(SynService synService, Intent intent) {
        this.service = synService;
        this.intent = intent;
    }

    @Override
    public final void run() {
        boolean isNotify = intent != null && intent.getBooleanExtra("isNotify", false);
        MLog.i("OnStart--->doStartSyn", Boolean.valueOf(isNotify));
        this.service.checkAndSync(isNotify);
    }
}
