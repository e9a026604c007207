package cn.ralvitor.ecalendar.common.libs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Shows the DES$1 system-alert dialog, whose button opens action. No Java code calls it.
 * (No anonymous classes here: their class names would clash with DES$1.)
 */
public final class DES {

    private DES() {
    }

    /**
     * On the main thread the dialog is posted to the main looper. On any other thread that thread
     * gets a looper of its own, which runs until the dialog is cancelled.
     */
    public static void showDialog(Context ctx, String title, String message, String btnText, String action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Handler().post(new DES$1(ctx, title, message, btnText, action, true, null));
            return;
        }
        Looper.prepare();
        Handler handler = new Handler();
        handler.post(new DES$1(ctx, title, message, btnText, action, false, handler));
        Looper.loop();
    }
}
