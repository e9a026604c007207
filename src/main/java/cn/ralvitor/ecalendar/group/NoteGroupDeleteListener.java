/*
 * Deletes a note group on click. A group with no sid is deleted from the database outright. A
 * group with a sid is instead marked isSync 0 and flag 7, written back, and a sync is requested
 * for it. Either way its items move to uncategorized, the change goes out through sendGroupChange,
 * and the group list reloads.
 */
package cn.ralvitor.ecalendar.group;

import android.text.TextUtils;
import android.view.View;

import cn.ralvitor.ecalendar.bean.NoteLabel;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.sync.SynService;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class NoteGroupDeleteListener implements View.OnClickListener {
    final NoteBookGroupActivity activity;
    final NoteLabel item;

    NoteGroupDeleteListener(NoteBookGroupActivity activity, NoteLabel item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Called only to initialise the database singleton before the static calls below.
        CalendarDatabase.getInstance(activity);
        // Set for both branches, but only the sid branch writes them back through
        // updateNoteGroupFields.
        item.isSync = 0;
        item.flag = 7;
        if (TextUtils.isEmpty(item.sid)) {
            // Deleting the activity's current category sets setDefaultCat.
            if (item.id == activity.catId) {
                activity.setDefaultCat = true;
            }
            CalendarDatabase.deleteNoteGroup(item.id);
            CalendarDatabase.moveItemsToUncategorized(item.id);
            activity.sendGroupChange(0, item.id);
        } else {
            if (item.id == activity.catId) {
                activity.setDefaultCat = true;
            }
            CalendarDatabase.updateNoteGroupFields(item);
            CalendarDatabase.moveItemsToUncategorized(item.id);
            SynService.requestSync(activity, item.id, true);
            activity.sendGroupChange(0, item.id);
        }
        activity.handler.sendEmptyMessage(2000);
        activity.reloadGroups(activity.getApplicationContext());
        // The task loader restarts only in add mode for type "TASK" on API 14 or later.
        if (activity.isAdd && activity.type.equals("TASK")
                && android.os.Build.VERSION.SDK_INT >= 14)
            activity.startLoadTask();
    }
}
