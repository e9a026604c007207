/*
 * When a preview finishes, clears the adapter's playing row and redraws; the null check covers a
 * completion that comes before ChooseRingHandler has built ringAdapter.
 */
package cn.ralvitor.ecalendar.settings;

import android.media.MediaPlayer;

final class RingCompletionListener implements MediaPlayer.OnCompletionListener {
    final NewChooseRingActivity activity;

    RingCompletionListener(NewChooseRingActivity newChooseRingActivity) {
        this.activity = newChooseRingActivity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        if (this.activity.ringAdapter != null) {
            this.activity.ringAdapter.selectedPosition = -1;
            this.activity.ringAdapter.notifyDataSetChanged();
        }
    }
}
