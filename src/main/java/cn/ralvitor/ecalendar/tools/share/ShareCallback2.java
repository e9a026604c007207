package cn.ralvitor.ecalendar.tools.share;

/**
 * Called by ShareHandler: onSuccess for message 1000, onFailure for each failure code it handles.
 */
public interface ShareCallback2 {
    void onSuccess();

    void onFailure();
}
