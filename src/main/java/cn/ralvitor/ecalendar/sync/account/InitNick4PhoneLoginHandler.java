/*
 * Shows the outcome of the user-info update posted by InitNick4PhoneLoginCallback. Code 100 toasts
 * success and closes the screen, and 101 toasts the failure and leaves the screen open; other
 * codes are ignored.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.pro.R;

final class InitNick4PhoneLoginHandler extends Handler {
    final InitNick4PhoneLoginActivity activity;

    InitNick4PhoneLoginHandler(InitNick4PhoneLoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                CalendarUtils
                        .showToast(activity.appContext, R.string.uploadsuccess);
                activity.activity.finish();
                break;
            // On failure nothing is finished, so the user stays on the screen and can retry.
            case 101:
                CalendarUtils
                        .showToast(activity.appContext, R.string.update_failed);
                break;
        }
    }
}
