/*
 * Handles a tap on a ring row by storing it as selectedIndex and toggling the preview, sharing
 * isPlaying, mediaPlayer and ringAdapter.selectedPosition with the activity and
 * RingPlayClickListener.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;

final class ChooseRingItemClickListener implements AdapterView.OnItemClickListener {
    final NewChooseRingActivity activity;

    ChooseRingItemClickListener(NewChooseRingActivity newChooseRingActivity) {
        this.activity = newChooseRingActivity;
    }

    @Override
    @Instrumented
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // Row 0 has no playback of its own: a running preview is stopped and the row becomes
        // selected.
        if (position == 0) {
            if (this.activity.isPlaying) {
                this.activity.ringAdapter.selectedPosition = -1;
                this.activity.mediaPlayer.stop();
                this.activity.isPlaying = false;
            }
            this.activity.selectedIndex = 0;
        } else {
            RingItem ringItem = this.activity.ringList.get(position);
            new File(ringItem.path);
            // Tapping the row that is playing stops it; tapping any other row starts playRing with
            // that row's path and makes it the playing row.
            if (this.activity.isPlaying && this.activity.ringAdapter.selectedPosition == position) {
                this.activity.ringAdapter.selectedPosition = -1;
                this.activity.mediaPlayer.stop();
                this.activity.isPlaying = false;
            } else {
                this.activity.ringAdapter.selectedPosition = position;
                NewChooseRingActivity.playRing(this.activity, ringItem.path);
            }
            this.activity.selectedIndex = position;
        }
        // Redraws every row so the checkboxes follow selectedIndex and the playing marker.
        this.activity.ringAdapter.notifyDataSetChanged();
    }
}
