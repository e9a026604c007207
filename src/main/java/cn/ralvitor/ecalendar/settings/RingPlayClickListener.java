/*
 * Play-button handler for one ring row, whose position is fixed when getView binds it. A press on
 * the row that is playing stops mediaPlayer and clears isPlaying; any other press makes this row
 * the playing one through playRing. Unlike a row tap, it leaves selectedIndex unchanged.
 */
package cn.ralvitor.ecalendar.settings;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class RingPlayClickListener implements View.OnClickListener {
    final RingAdapter adapter;
    final int position;

    RingPlayClickListener(RingAdapter ringAdapter, int position) {
        this.adapter = ringAdapter;
        this.position = position;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (this.adapter.activity.isPlaying && this.adapter.selectedPosition == this.position) {
            this.adapter.selectedPosition = -1;
            this.adapter.activity.mediaPlayer.stop();
            this.adapter.activity.isPlaying = false;
        } else {
            this.adapter.selectedPosition = this.position;
            NewChooseRingActivity.playRing(this.adapter.activity, this.adapter.items.get(this.position).path);
        }
        this.adapter.notifyDataSetChanged();
    }
}
