/*
 * Drives the ring chooser's loading state on the handler's thread: message 0 makes loadingView
 * visible (View.VISIBLE), and message 1 hides it (View.GONE) and attaches a new RingAdapter over
 * ringList. RingLoadRunnable sends these two in that order around the music scan.
 */
package cn.ralvitor.ecalendar.settings;

import android.os.Handler;
import android.os.Message;

final class ChooseRingHandler extends Handler {
    final NewChooseRingActivity activity;

    ChooseRingHandler(NewChooseRingActivity newChooseRingActivity) {
        this.activity = newChooseRingActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0:
                this.activity.loadingView.setVisibility(0);
                return;
            case 1:
                // Nothing is built while the activity is finishing; otherwise setSelection scrolls
                // the list to selectedIndex.
                if (!this.activity.isFinishing()) {
                    this.activity.loadingView.setVisibility(8);
                    this.activity.ringAdapter = new RingAdapter(this.activity, this.activity.ringList);
                    this.activity.ringListView.setAdapter(this.activity.ringAdapter);
                    this.activity.ringListView.setSelection(this.activity.selectedIndex);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
