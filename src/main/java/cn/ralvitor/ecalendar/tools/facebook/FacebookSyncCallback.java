/*
 * Outcomes of the Facebook login, connect and account checks, called by FacebookSyncHelper and the
 * worker threads it starts.
 */
package cn.ralvitor.ecalendar.tools.facebook;

public interface FacebookSyncCallback {
    public void onRelogin();

    public void onConnectFailed(String status);

    public void onBindFailed();

    public void onConnectSuccess();

    public void onSameAccountLogin();

    public void onAccountChanged();

    public void onBindRequired();
}
