/*
 * Refreshes PersonalInfoActivity's user info after a successful request. Start and failure are
 * ignored.
 */
package cn.ralvitor.ecalendar.sync.account;

import cn.ralvitor.ecalendar.social.ResultCallback;

final class PersonalInfoCallback implements ResultCallback {
    final PersonalInfoActivity activity;

    PersonalInfoCallback(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(Object obj) {
        // Only success triggers refreshUserInfo. A failed request leaves the displayed info as it
        // was.
        this.activity.refreshUserInfo();
    }

    @Override
    public final void onFailure(Object obj) {
    }
}
