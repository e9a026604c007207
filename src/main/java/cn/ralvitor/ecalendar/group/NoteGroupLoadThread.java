/*
 * Reads every note group from the time-ordered query on a background thread and counts each
 * group's items of the activity's type. It posts the list to the handler as message 1. While
 * scanning, it copies the name of the group whose id equals initialCatId into activity.labelName.
 */
package cn.ralvitor.ecalendar.group;

import android.content.Context;
import android.database.Cursor;

import cn.ralvitor.ecalendar.bean.NoteLabel;
import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

import java.util.ArrayList;

final class NoteGroupLoadThread extends Thread {
    final NoteBookGroupActivity activity;
    final Context context;

    NoteGroupLoadThread(NoteBookGroupActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void run() {
        // Initialises the database singleton with the given context; the static calls below depend
        // on it.
        CalendarDatabase.getInstance(context);
        ArrayList<NoteLabel> labels = new ArrayList<NoteLabel>();
        Cursor c = CalendarDatabase.queryNoteGroupsByTime();
        if (null != c) {
            if (c.moveToFirst()) {
                do {
                    NoteLabel label = new NoteLabel();
                    label.id = c.getInt(0);
                    label.sid = c.getString(1);
                    label.flag = c.getInt(2);
                    label.isSync = c.getInt(3);
                    label.labelName = c.getString(4);
                    // Set from this background thread; the last matching row wins if ids repeat.
                    if (activity.initialCatId == label.id) {
                        activity.labelName = label.labelName;
                    }
                    label.image = c.getString(5);
                    label.time = c.getInt(6);
                    label.noteCount = CalendarDatabase.countTableDataByCategory(label.id, activity.type);
                    labels.add(label);
                } while (c.moveToNext());
            }
            c.close();
        }
        // Sent even for a null or empty cursor, with an empty list.
        activity.handler.obtainMessage(1, labels).sendToTarget();
    }
}
