/*
 * Receives the AccountManager token result for GoogleAccountManager and decides whether a
 * user-info lookup is needed. A token that matches the stored one, with a stored user id, succeeds
 * at once; any other non-empty token is checked by UserInfoThread. An exception from getResult,
 * such as a cancelled request, reports failure, and an empty token reports nothing.
 */
package cn.ralvitor.ecalendar.sync.account.google;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Bundle;
import android.text.TextUtils;

final class AuthTokenCallback implements AccountManagerCallback<Bundle> {
    final GoogleAccountManager helper;

    AuthTokenCallback(GoogleAccountManager helper) {
        this.helper = helper;
    }

    @Override
    public final void run(AccountManagerFuture<Bundle> result) {
        try {
            Bundle bundle = result.getResult();
            String token = bundle.getString("authtoken");
            String oldToken = helper.prefs.getToken();
            if (!TextUtils.isEmpty(token)) {
                if (!TextUtils.isEmpty(oldToken)
                        && oldToken.equals(token)) {
                    if (!TextUtils.isEmpty(helper.prefs
                            .getUserId())) {
                        helper.callback.onSuccess();
                    } else {
                        new UserInfoThread(this, token).start();
                    }
                } else {
                    new UserInfoThread(this, token).start();
                }
            }
        } catch (Exception e) {
            helper.callback.onFailure();
            e.printStackTrace();
        }
    }
}
