/*
 * Turns status messages from the invite share flow into toasts on the handler's thread.
 * OverseasInviteCallback and ShortOverseasInviteCallback post what 1 on success and what 14 with
 * error text under the key "msg".
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

import im.ecloud.ecalendar.pro.R;

final class InviteFriendHandler extends Handler {
    final InviteFriendActivity activity;

    InviteFriendHandler(InviteFriendActivity activity) {
        // The no-argument Handler constructor binds to the Looper of the thread that creates it,
        // so that thread must have a Looper.
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        // Codes other than 1, 5 and 14 are ignored.
        switch (message.what) {
            case 1:
                CalendarUtils.showToast((Context) activity.context, activity.context.getResources().getString(R.string.share_success));
                break;
            case 5:
                CalendarUtils.showToast((Context) activity.context, activity.context.getString(R.string.sending));
                break;
            case 14:
                String msg = message.getData().getString("msg");
                // An error that arrives without text shows no toast.
                if (!TextUtils.isEmpty(msg)) {
                    CalendarUtils.showToast((Context) activity.activity, msg);
                    break;
                }
                break;
        }
    }
}
