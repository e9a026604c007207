/*
 * Handles the choice made in the group edit menu. Item 0 stores the group's id as initialCatId and
 * opens NoteAddGroupActivity for a result under request code 1, passing that id as "noteGroupId".
 * Item 1 shows the delete confirmation for the group. Both close the menu; any other index does
 * nothing and leaves it open.
 */
package cn.ralvitor.ecalendar.group;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.bean.NoteLabel;
import cn.ralvitor.ecalendar.tools.notebook.ListDialog;
import cn.ralvitor.ecalendar.tools.notebook.NoteAddGroupActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class NoteGroupMenuClickListener implements AdapterView.OnItemClickListener {
    final NoteGroupLongClickListener parent;
    final NoteLabel item;
    final int position;
    final ListDialog dialog;

    NoteGroupMenuClickListener(NoteGroupLongClickListener parent, NoteLabel item, int position, ListDialog dialog) {
        this.parent = parent;
        this.item = item;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    @Instrumented
    public final void onItemClick(AdapterView<?> root, View itemView, int which, long id) {
        VdsAgent.onItemClick(this, root, itemView, which, id);
        if (which == 0) {//编辑
            // Guards against a list that shrank after the menu opened; this early return also
            // leaves the dialog open.
            if (item == null || position >= parent.activity.groups.size()) {
                return;
            }
            // Stored on the activity, where NoteGroupLoadThread reads it to pick up this group's
            // name on the next load.
            parent.activity.initialCatId = item.id;
            Intent intent = new Intent(parent.activity.activity, NoteAddGroupActivity.class);
            intent.putExtra("noteGroupId", parent.activity.initialCatId);
            parent.activity.activity.startActivityForResult(intent, 1);
            dialog.cancel();
        } else if (which == 1) {//删除
            NoteBookGroupActivity.showDeleteGroupDialog(parent.activity, item);
            dialog.cancel();
        }
    }
}
