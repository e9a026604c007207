/*
 * Receives the start, success and failure of a Google account login.
 */
package cn.ralvitor.ecalendar.sync.account.google;

public interface AccountLoginCallback {
    void onStart();

    void onSuccess();

    void onFailure();
}
