/*
 * A UserInfoCallback whose success and failure both do nothing.
 */
package cn.ralvitor.ecalendar.sync.account;

final class NoopUserInfoCallback implements UserInfoCallback {
    final LoginManager loginManager;

    NoopUserInfoCallback(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public final void onSuccess() {
    }

    @Override
    public final void onFailure() {
    }
}
