/*
 * Toggles the WebViewActivity progress bar: what 1 makes it visible (0 is View.VISIBLE), what 2
 * hides it while keeping its space (4 is View.INVISIBLE), and other codes are ignored.
 */
package cn.ralvitor.ecalendar;

import android.os.Handler;
import android.os.Message;

/** Handles progress bar visibility from background threads. */
final class ProgressHandler extends Handler {
    final WebViewActivity activity;

    ProgressHandler(WebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch(msg.what) {
            case 1: {
                this.activity.progressbar.setVisibility(0);
                break;
            }
            case 2: {
                this.activity.progressbar.setVisibility(4);
                break;
            }
        }
    }
}
