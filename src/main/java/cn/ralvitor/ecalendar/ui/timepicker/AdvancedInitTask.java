/*
 * Posted with a delay by the dialog, this task creates the all-day picker if it does not exist yet
 * and adds it to the container hidden.
 */
package cn.ralvitor.ecalendar.ui.timepicker;

import android.view.View;

final class AdvancedInitTask implements Runnable {
    final TimePickerDialog owner;

    AdvancedInitTask(TimePickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.advancedView == null) {
            owner.createAdvancedView();
            owner.container.addView(owner.advancedView.getView());
            owner.advancedView.getView().setVisibility(View.INVISIBLE);
        }
    }
}
