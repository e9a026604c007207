/*
 * Passes the Facebook share result to InviteFriendActivity's handler. Success posts what 1, and an
 * error posts what 14 with its text under the key "msg" for the handler to show as a toast.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.os.Message;

import cn.ralvitor.ecalendar.tools.share.ShareCallback;

final class OverseasInviteCallback extends ShareCallback {
    final OverseasInviteRunnable runnable;

    OverseasInviteCallback(OverseasInviteRunnable runnable) {
        super();
        this.runnable = runnable;
    }

    @Override
    public final void onSuccess() {
        runnable.activity.handler.sendEmptyMessage(1);
    }

    @Override
    public final void onError(String errorMsg) {
        Message message = runnable.activity.handler.obtainMessage(14);
        message.getData().putString("msg", errorMsg);
        runnable.activity.handler.sendMessage(message);
    }
}
