/*
 * Click handler for PlaybackFragment's play button. It reports the click to VdsAgent, then toggles
 * playback only when the clicked view is the fragment's playButton.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class PlayClickListener
implements View.OnClickListener {
    final PlaybackFragment owner;

    PlayClickListener(PlaybackFragment playbackFragment) {
        this.owner = playbackFragment;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (view == this.owner.playButton) {
            this.owner.togglePlayback();
        }
    }
}
