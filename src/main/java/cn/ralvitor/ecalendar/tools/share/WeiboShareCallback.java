/*
 * Receives the success or failure outcome of a Weibo share.
 */
package cn.ralvitor.ecalendar.tools.share;

public interface WeiboShareCallback {
    void onSuccess();

    void onFailure();
}
