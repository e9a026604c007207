/*
 * Timer task, run on the Timer thread, that posts a refresh to progressHandler only while a
 * prepared player exists.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import java.util.TimerTask;

final class ProgressTask
extends TimerTask {
    final PlaybackFragment owner;

    ProgressTask(PlaybackFragment playbackFragment) {
        this.owner = playbackFragment;
    }

    @Override
    public final void run() {
        if (this.owner.mediaPlayer != null && this.owner.prepared) {
            this.owner.progressHandler.sendEmptyMessage(0);
        }
    }
}
