/*
 * Declares lifecycle callbacks for one operation: start and finish, success or failure with a
 * payload, retry and cancel.
 */
package cn.ralvitor.ecalendar.social;

public interface CallbackListener {
    void onStart();

    void onFinish();

    void onSuccess(Object data);

    void onFailure(Object data);

    void onRetry();

    void onCancel();
}
