package cn.ralvitor.ecalendar.sync.account.google;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.pro.R;

/**
 * 1: a page started or finished loading (the views are already updated), 2: signed in, the
 * screen ends with RESULT_OK, 3: failed, it ends with RESULT_CANCELED.
 */
final class LoginMessageHandler extends Handler {
    final GoogleLoginActivity activity;

    LoginMessageHandler(GoogleLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 2:
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            case 3:
                CalendarUtils.showToast(activity.context, R.string.login_fail);
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                break;
            default:
                break;
        }
    }
}
