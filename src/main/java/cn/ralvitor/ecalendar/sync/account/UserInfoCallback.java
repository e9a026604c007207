/*
 * Reports success or failure of a user info check.
 */
package cn.ralvitor.ecalendar.sync.account;

public interface UserInfoCallback {
    void onSuccess();

    void onFailure();
}
