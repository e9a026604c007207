/*
 * Turns a released Back key on the list dialog into a cancel of that dialog.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.content.DialogInterface;
import android.view.KeyEvent;

import cn.ralvitor.ecalendar.tools.notebook.ListDialog;

/**
 * Back on the chooser cancels it (and so the screen, through DialogCancelListener).
 */
final class DialogKeyListener implements DialogInterface.OnKeyListener {
    final ListDialog dialog;

    DialogKeyListener(DealImageActivity activity, ListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(DialogInterface dlg, int keyCode, KeyEvent event) {
        // Only the release acts, so one press cancels once; the press itself and other keys return
        // false and get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.cancel();
            return true;
        }
        return false;
    }
}
