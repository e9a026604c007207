/*
 * Run on the UI thread on behalf of FacebookLoginThread, it opens the bind screen from that
 * thread's activity with request code 1000.
 */
package cn.ralvitor.ecalendar.tools.facebook;

import android.content.Intent;

final class StartBindRunnable implements Runnable {
    final FacebookLoginThread loginThread;
    final Intent intent;

    StartBindRunnable(FacebookLoginThread loginThread, Intent intent) {
        this.loginThread = loginThread;
        this.intent = intent;
    }

    @Override public final void run() {
        loginThread.activity.startActivityForResult(intent, 1000);
    }
}
