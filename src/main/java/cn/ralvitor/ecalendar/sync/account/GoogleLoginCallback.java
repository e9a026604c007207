/*
 * Bridges Google account login events to LoginGuideActivity's handler. Start shows the loading
 * view with message 0. Success broadcasts a Google OAuth success action and hides the view with
 * message 1.
 */
package cn.ralvitor.ecalendar.sync.account;

import android.content.Intent;

import cn.ralvitor.ecalendar.sync.account.google.AccountLoginCallback;
import cn.ralvitor.ecalendar.sync.account.google.GoogleLoginActivity;

final class GoogleLoginCallback implements AccountLoginCallback {
    final LoginGuideActivity activity;

    GoogleLoginCallback(LoginGuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        // Message 0 makes LoginGuideHandler show loadingView.
        this.activity.handler.sendEmptyMessage(0);
    }

    @Override
    public final void onSuccess() {
        // The broadcast is sent before message 1, so receivers hear of the success while the
        // loading view is still being hidden.
        this.activity.context.sendBroadcast(new Intent("im.ecloud.ecalendar.pro_GOOGLE_OAUTHSUCCESS"));
        this.activity.handler.sendEmptyMessage(1);
    }

    /**
     * On failure the loading view is hidden and the flow falls back to GoogleLoginActivity. Its
     * result returns under LoginGuideActivity.REQUEST_GOOGLE.
     */
    @Override
    public final void onFailure() {
        this.activity.handler.sendEmptyMessage(1);
        this.activity.startActivityForResult(new Intent(this.activity.context, GoogleLoginActivity.class), LoginGuideActivity.REQUEST_GOOGLE);
    }
}
