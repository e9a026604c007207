/*
 * Complete-button handler for PlaybackFragment. It cancels the progress timer, shows the play
 * icon, stops and releases the player, clears mediaPlayer, and then reports onCompletion to the
 * callback.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import im.ecloud.ecalendar.pro.R;

final class StopClickListener
implements View.OnClickListener {
    final PlaybackFragment owner;

    StopClickListener(PlaybackFragment playbackFragment) {
        this.owner = playbackFragment;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (this.owner.progressTimer != null) {
            this.owner.progressTimer.cancel();
        }
        this.owner.playing = false;
        this.owner.playButton.setImageResource(R.drawable.note_vocalstart);
        if (this.owner.mediaPlayer != null) {
            this.owner.mediaPlayer.stop();
            this.owner.mediaPlayer.release();
            // With mediaPlayer null, togglePlayback does nothing until onResume or a loadAudio
            // call with a different source prepares a new player.
            this.owner.mediaPlayer = null;
        }
        if (this.owner.callback != null) {
            this.owner.callback.onCompletion();
        }
    }
}
