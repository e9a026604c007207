/*
 * Bridges a SyncCallback to LoginGuideActivity's handler. Preparation posts 0, success broadcasts
 * the execute-sync action and then posts 3, and failure posts 103. Each method only posts or
 * broadcasts, leaving all UI work to the activity's handler.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.content.Intent;

import cn.ralvitor.ecalendar.sync.account.wnl.upload.SyncCallback;

final class LoginGuideCallback implements SyncCallback {
    final LoginGuideActivity activity;

    LoginGuideCallback(LoginGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPrepare() {
        activity.handler.sendEmptyMessage(0);
    }

    @Override
    public final void onSuccess() {
        Intent intent = new Intent("im.ecloud.ecalendar.pro_EXEC_SYNC");
        activity.sendBroadcast(intent);
        activity.handler.sendEmptyMessage(3);
    }

    @Override
    public final void onFailure() {
        activity.handler.sendEmptyMessage(103);
    }
}
