/*
 * Notifications that PlaybackFragment sends its host about audio downloads and playback
 * completion.
 */
package cn.ralvitor.ecalendar.tools.notebook;

public interface PlaybackCallback {
    void onDownload();

    void onDownloadSuccessed(String path);

    void onCompletion();
}
