/*
 * Long-press handler that creates the AddMoreDialog on first use, keeps it in the activity's
 * baseCallback field for reuse, and shows it.
 */
package cn.ralvitor.ecalendar;

import android.view.View;

import cn.ralvitor.ecalendar.ui.base.dialog.AddMoreDialog;

/**
 * 长按
 */
final class TimeMasterLongClickListener implements View.OnLongClickListener {

    final TimeMasterActivity activity;

    TimeMasterLongClickListener(TimeMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        if (activity.baseCallback == null) {
            activity.baseCallback = new AddMoreDialog(activity.activity);
        }
        activity.baseCallback.show();
        // Returning true marks the long press as consumed, so it is not treated as a click as
        // well.
        return true;
    }
}
