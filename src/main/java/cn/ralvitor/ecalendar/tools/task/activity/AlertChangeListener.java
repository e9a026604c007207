/*
 * Applies the alert choice from a picker to the task held by AddTaskActivity, then asks the
 * activity to redraw its alert text. Either several advance times or a single value arrive. A
 * value of -1 marks no alert and sets isRing to 0, while any other choice sets it to 2.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.ui.timepicker.AlertSelectListener;

final class AlertChangeListener implements AlertSelectListener {
    final AddTaskActivity activity;

    AlertChangeListener(AddTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelected(long[] timeMes, String tip) {
        // The array is stored as given. advance becomes its largest entry, so {300, 900, 60}
        // gives 900. An empty array leaves advance unchanged.
        activity.task.advances = timeMes;
        if (timeMes.length > 0) {
            long max = timeMes[0];
            for (int i = 1; i < timeMes.length; i++) {
                if (max < timeMes[i]) {
                    max = timeMes[i];
                }
            }
            activity.task.advance = max;
        }
        // Only an array whose one entry is -1 counts as no alert; {-1, 300} still sets isRing to
        // 2.
        if (activity.task.advances.length == 1 && activity.task.advances[0] == -1) {
            activity.task.isRing = 0;
        } else {
            activity.task.isRing = 2;
        }
        MLog.d("alert=>" + tip);
        activity.refreshAlertText();
    }

    @Override
    public final void onSelected(long value, String timeStr) {
        activity.task.advance = value;
        if (activity.task.advance == -1) {
            activity.task.isRing = 0;
            // Unlike the array form, the single form replaces the -1 marker with 0 in advance.
            activity.task.advance = 0;
        } else {
            activity.task.isRing = 2;
        }
        activity.refreshAlertText();
    }
}
