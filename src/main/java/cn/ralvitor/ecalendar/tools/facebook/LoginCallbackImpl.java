/*
 * Forwards the share login result to the activity's handler: success is sent as what 0x03, and
 * failure as 0x04 with the error text under the "msg" key of the message data.
 */
package cn.ralvitor.ecalendar.tools.facebook;

import android.os.Message;

import cn.ralvitor.ecalendar.tools.share.ShareCallback;

final class LoginCallbackImpl extends ShareCallback {
    final SyncRunnable runnable;

    LoginCallbackImpl(SyncRunnable runnable) {
        this.runnable = runnable;
    }

    @Override public final void onSuccess() {
        runnable.activity.handler.sendEmptyMessage(MSG_BIND_SUCCESS);
    }

    @Override public final void onError(String msg) {
        Message message = runnable.activity.handler.obtainMessage(MSG_BIND_FAILED);
        message.getData()
            .putString("msg", msg);
        runnable.activity.handler.sendMessage(message);
    }

    private static final int MSG_BIND_SUCCESS = 0x03;
    private static final int MSG_BIND_FAILED = 0x04;
}
