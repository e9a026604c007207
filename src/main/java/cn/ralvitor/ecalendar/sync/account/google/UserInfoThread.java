/*
 * Fetches the Google profile for a new token off the main thread and reports through
 * GoogleAccountManager's login callback, which therefore runs on this worker thread. The token is
 * saved only after a non-empty user id comes back, so AuthTokenCallback's next match against the
 * stored token holds only for tokens that produced a profile. An empty id or any exception reports
 * failure.
 */
package cn.ralvitor.ecalendar.sync.account.google;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.sync.preferences.GoogleTokenStore;

final class UserInfoThread extends Thread {
    final AuthTokenCallback callback;
    final String token;

    UserInfoThread(AuthTokenCallback callback, String token) {
        super();
        this.callback = callback;
        this.token = token;
    }

    @Override
    public final void run() {
        try {
            String userId = callback.helper.fetchUserInfo(
                    callback.helper.context, token);
            if (!TextUtils.isEmpty(userId)) {
                GoogleTokenStore prefs = GoogleTokenStore
                        .getInstance(callback.helper.context);
                prefs.setToken(token);
                callback.helper.callback.onSuccess();
            } else {
                callback.helper.callback.onFailure();
            }
        } catch (Exception e) {
            callback.helper.callback.onFailure();
            e.printStackTrace();
        }
    }
}
