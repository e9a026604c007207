/*
 * When the picture source dialog is cancelled, marks the activity as cancelled and asks its
 * handler to close it.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.content.DialogInterface;

/**
 * Cancelling the chooser closes the screen without a result (message 4).
 */
final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final DealImageActivity activity;

    DialogCancelListener(DealImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        // The flag is set before message 4 is posted, so the code that handles message 4 already
        // sees it.
        activity.cancelled = true;
        activity.handler.sendEmptyMessage(4);
    }
}
