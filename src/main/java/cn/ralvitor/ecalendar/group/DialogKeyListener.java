/*
 * Cancels the given list dialog on any key event and consumes it, so no key, back included,
 * reaches the dialog's own handling.
 */
package cn.ralvitor.ecalendar.group;

import android.content.DialogInterface;
import android.view.KeyEvent;

import cn.ralvitor.ecalendar.tools.notebook.ListDialog;

final class DialogKeyListener implements DialogInterface.OnKeyListener {
    final NoteGroupLongClickListener parent;
    final ListDialog dialog;

    DialogKeyListener(NoteGroupLongClickListener parent, ListDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        dialog.cancel();
        return true;
    }
}
