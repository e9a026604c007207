/*
 * Runs shortly after the dialog is shown and creates whichever of the timeline and wheel views are
 * still missing, adding each one hidden so later switches can reuse it.
 */
package cn.ralvitor.ecalendar.ui.timepicker;

import android.view.View;

final class ShowInitRunnable implements Runnable {
    final TimePickerDialog owner;

    ShowInitRunnable(TimePickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.timelineView == null) {
            owner.createTimeline();
            // Index 0 puts the timeline first among the container's children, so the views added
            // later are drawn over it.
            owner.container.addView(owner.timelineView.getView(), 0);
            owner.timelineView.getView().setVisibility(View.INVISIBLE);
        }
        if (owner.timeView == null) {
            owner.createTimeView();
            owner.container.addView(owner.timeView.getView());
            owner.timeView.getView().setVisibility(View.INVISIBLE);
        }
    }
}
