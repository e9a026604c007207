/*
 * Runnable that calls startService for MyService, starting it or delivering a new start command if
 * it is already running.
 */
package cn.ralvitor.ecalendar.service;

import android.content.Intent;

final class ServiceRestarter implements Runnable {
    final MyService service;

    ServiceRestarter(MyService myService) {
        this.service = myService;
    }

    @Override
    public final void run() {
        this.service.startService(new Intent(this.service, MyService.class));
    }
}
