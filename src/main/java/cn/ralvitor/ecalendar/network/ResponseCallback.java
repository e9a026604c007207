package cn.ralvitor.ecalendar.network;

/**
 * Receives the parsed reply of a request.
 */
public interface ResponseCallback {
    void onResult(Object data);
}
