/*
 * Timer task that starts MyService from the boot receiver's context, doing nothing if that context
 * has not been set.
 */
package cn.ralvitor.ecalendar.service;

import android.content.Intent;

import java.util.TimerTask;

final class BootServiceTask extends TimerTask {
    final BootReceiver receiver;

    BootServiceTask(BootReceiver bootReceiver) {
        this.receiver = bootReceiver;
    }

    @Override
    public final void run() {
        if (this.receiver.context != null) {
            this.receiver.context.startService(new Intent(this.receiver.context, MyService.class));
        }
    }
}
