/*
 * Seek handling for PlaybackFragment. Progress changes only compute a target time in
 * pendingPosition, and the player seeks once, when the user releases the bar.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.widget.SeekBar;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class SeekBarListener
implements SeekBar.OnSeekBarChangeListener {
    final PlaybackFragment owner;
    int pendingPosition;

    SeekBarListener(PlaybackFragment playbackFragment) {
        this.owner = playbackFragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (this.owner.mediaPlayer != null) {
            // Scales progress to milliseconds: duration 120000, progress 25 and max 100 give
            // 30000. This also runs for programmatic setProgress calls, because fromUser is not
            // checked.
            this.pendingPosition = this.owner.mediaPlayer.getDuration() * progress / seekBar.getMax();
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    @Instrumented
    public final void onStopTrackingTouch(SeekBar seekBar) {
        VdsAgent.onStopTrackingTouch(this, seekBar);
        if (this.owner.mediaPlayer != null) {
            this.owner.mediaPlayer.seekTo(this.pendingPosition);
        }
    }
}
