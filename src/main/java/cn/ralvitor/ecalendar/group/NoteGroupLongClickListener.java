/*
 * Long-press handler for the note group list. Shared groups (id -32 or -33) and the leading fixed
 * rows are refused with a toast. Any other group opens a list dialog whose item clicks go to
 * NoteGroupMenuClickListener and whose key events cancel it.
 */
package cn.ralvitor.ecalendar.group;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.NoteLabel;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.notebook.ListDialog;

import im.ecloud.ecalendar.pro.R;

final class NoteGroupLongClickListener implements AdapterView.OnItemLongClickListener {
    final NoteBookGroupActivity activity;

    NoteGroupLongClickListener(NoteBookGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        final NoteLabel group = activity.groups.get(position);
        if (group.id == -32 || group.id == -33) {
            CalendarUtils.showToast(activity.activity, activity.getResources().getString(R.string.group_open_cannot_delete));
        } else if (position <= (activity.isAdd ? 0 : 1)) {
            CalendarUtils.showToast(activity.activity, activity.getResources().getString(R.string.group_open_cannot_delete));
        } else {
            ListDialog theDialog = new ListDialog(activity.activity);
            theDialog.setItems(activity.activity.getResources().getStringArray(R.array.nbGroupEdit), new NoteGroupMenuClickListener(this, group, position, theDialog));
            theDialog.setOnKeyListener(new DialogKeyListener(this, theDialog));
            theDialog.show();
        }
        // Consuming the long press keeps a normal item click from following it.
        return true;
    }
}
