/*
 * Reports whether a background re-login succeeded or failed.
 */
package cn.ralvitor.ecalendar.sync.account;

public interface ReloginCallback {
    void onSuccess();

    void onFailure();
}
