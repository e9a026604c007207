/*
 * Receives the local file path once a cached image download succeeds.
 */
package cn.ralvitor.ecalendar.manager;

public interface PathCallback {
    void onResult(String path);
}
