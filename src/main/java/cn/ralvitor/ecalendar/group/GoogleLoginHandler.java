/*
 * Bridges the account-login callback to ManageGroupActivity. Start shows the loading view through
 * handler code 2000, and both outcomes hide it with 2001. Success reloads after login; failure
 * opens GoogleLoginActivity for a result under request code 111.
 */
package cn.ralvitor.ecalendar.group;

import android.content.Intent;

import cn.ralvitor.ecalendar.sync.account.google.AccountLoginCallback;
import cn.ralvitor.ecalendar.sync.account.google.GoogleLoginActivity;

final class GoogleLoginHandler implements AccountLoginCallback {
    final ManageGroupActivity activity;

    GoogleLoginHandler(ManageGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        activity.handler.sendEmptyMessage(2000);
    }

    @Override
    public final void onSuccess() {
        activity.handler.sendEmptyMessage(2001);
        activity.reloadAfterLogin();
    }

    @Override
    public final void onFailure() {
        activity.handler.sendEmptyMessage(2001);
        activity.context.startActivityForResult(new Intent(activity.context, GoogleLoginActivity.class), 111);
    }
}
