/*
 * Handler that reads PlaybackFragment's player position and duration for every message and redraws
 * the seek bar and the mm:ss labels. Messages carry no data; any message triggers a refresh.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

final class ProgressHandler
extends Handler {
    final PlaybackFragment owner;

    ProgressHandler(PlaybackFragment playbackFragment) {
        this.owner = playbackFragment;
    }

    @Override
    public final void handleMessage(Message message) {
        MLog.d("更新进度条....");
        if (this.owner.mediaPlayer != null) {
            int position = this.owner.mediaPlayer.getCurrentPosition();
            int duration = this.owner.mediaPlayer.getDuration();
            // The duration > 0 check guards the division. Example: with max 100, position 30000 ms
            // and duration 120000 ms, the progress is 25.
            if (duration > 0 && this.owner.progressBar != null) {
                long l = this.owner.progressBar.getMax() * position / duration;
                this.owner.progressBar.setProgress((int)l);
            }
            // Milliseconds become whole seconds, then minutes and seconds. For example, 125000 ms
            // becomes 125 s, shown as 02:05.
            int positionSeconds = position / 1000;
            int durationSeconds = duration / 1000;
            if (this.owner.currentTimeView != null) {
                this.owner.currentTimeView.setText(CalendarUtils.formatTwoDigits(positionSeconds / 60) + ":" + CalendarUtils.formatTwoDigits(positionSeconds % 60));
            }
            if (this.owner.durationView != null) {
                this.owner.durationView.setText(CalendarUtils.formatTwoDigits(durationSeconds / 60) + ":" + CalendarUtils.formatTwoDigits(durationSeconds % 60));
            }
        }
    }
}
