/*
 * Told whether a remark delete succeeded, with no detail either way.
 */
package cn.ralvitor.ecalendar.social;

public interface RemarkDeleteListener {
    void onSuccess();

    void onFailure();
}
