/*
 * Runs when the DeadlinePicker reports a change. It flips back to the row list with push
 * animations, copies the picked date and forever flag into the dialog, and refreshes the deadline
 * row text.
 */
package cn.ralvitor.ecalendar.ui.timepicker;

import im.ecloud.ecalendar.pro.R;

final class DeadlineChangeListener implements AlertCallback {
    final CycleChooseDialog owner;

    DeadlineChangeListener(CycleChooseDialog d) {
        owner = d;
    }

    @Override
    public final void onCallback() {
        owner.flipper.setInAnimation(owner.context, R.anim.push_left_in);
        owner.flipper.setOutAnimation(owner.context, R.anim.push_right_out);
        owner.flipper.showPrevious();
        int[] date = owner.datePicker.getDate();
        // Writes into the array given to setSelection, so the caller's array changes too.
        owner.deadlineDate[0] = date[0];
        owner.deadlineDate[1] = date[1];
        owner.deadlineDate[2] = date[2];
        owner.foreverDeadline = owner.datePicker.isForeverChecked();
        owner.deadlineText.setText(owner.formatDeadline());
    }
}
