/*
 * Caches one row's TextView, filled in by ListDialogAdapter.getView, together with its dialog.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.widget.TextView;

final class ListItemHolder {
    TextView label;
    
    ListItemHolder(ListDialog dialog) {
        owner = dialog;
    }
    
    final ListDialog owner;
}
