/*
 * Runs posted tasks one at a time, in posting order, on a single background thread that starts
 * when the class is first used.
 */
package cn.ralvitor.ecalendar.service;

import android.os.Handler;
import android.os.HandlerThread;

final class BackgroundHandlerHolder {
    private static final Handler handler;
    private static final HandlerThread thread = new HandlerThread("AsyncHandler");

    static {
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }
}
