/*
 * Path callback that PlaybackFragment hands to ImageFileCache.getLocalImagePath; it passes the
 * reported path to the fragment's PlaybackCallback.onDownloadSuccessed if a callback is set.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import cn.ralvitor.ecalendar.manager.PathCallback;

final class DownloadListener
implements PathCallback {
    final PlaybackFragment owner;

    DownloadListener(PlaybackFragment playbackFragment) {
        this.owner = playbackFragment;
    }

    @Override
    public final void onResult(String path) {
        if (this.owner.callback != null) {
            this.owner.callback.onDownloadSuccessed(path);
        }
    }
}
