package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;
import android.database.Cursor;

import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

final class LoadNoteRunnable   implements Runnable
{
    final AddEditNoteActivity activity;
    final Context context;
    final int noteId;

    LoadNoteRunnable(AddEditNoteActivity noteActivity, Context context1, int i)
    {
        activity = noteActivity;
        context = context1;
        noteId = i;
    }

    @Override
    public final void run()
    {
        // getInstance is called only for its side effect. The variable is then reused for the
        // cursor.
        Object obj = CalendarDatabase.getInstance(context);
        obj = CalendarDatabase.queryEventById(noteId);
        if(obj != null){
            // Columns are read by fixed index, so they must match the query's column order.
            // Indexes 9, 10 and 17 to 24 are skipped.
            if(((Cursor) (obj)).moveToFirst())
            {
                activity.note.id = ((Cursor) (obj)).getInt(0);
                activity.note.sid = ((Cursor) (obj)).getString(1);
                activity.note.flag = ((Cursor) (obj)).getInt(2);
                activity.note.syncStatus = ((Cursor) (obj)).getInt(3);
                activity.note.updateTime = ((Cursor) (obj)).getLong(4);
                activity.note.lineType = ((Cursor) (obj)).getInt(5);
                activity.note.title = ((Cursor) (obj)).getString(6);
                activity.note.content = ((Cursor) (obj)).getString(7);
                activity.note.catId = ((Cursor) (obj)).getInt(8);
                activity.note.isRing = ((Cursor) (obj)).getInt(11);
                activity.note.year = ((Cursor) (obj)).getInt(12);
                activity.note.month = ((Cursor) (obj)).getInt(13);
                activity.note.date = ((Cursor) (obj)).getInt(14);
                activity.note.hour = ((Cursor) (obj)).getInt(15);
                activity.note.minute = ((Cursor) (obj)).getInt(16);
                activity.note.data = ((Cursor) (obj)).getString(25);
                activity.note.otherData = ((Cursor) (obj)).getString(26);
                activity.note.time = ((Cursor) (obj)).getLong(27);
                // setDate runs after every column has been read, including data.
                activity.note.setDate(activity.note.data);
                // The original fields snapshot the loaded values. A null title or content becomes
                // an empty string.
                if(activity.note.title != null && !activity.note.title.equals(""))
                    activity.originalTitle = activity.note.title;
                else
                    activity.originalTitle = "";
                if(activity.note.content != null && !activity.note.content.equals(""))
                    activity.originalContent = activity.note.content;
                else
                    activity.originalContent = "";
                // noteType is not read from the cursor, so originalNoteType takes whatever value
                // note holds at this point.
                activity.originalNoteType = activity.note.noteType;
                activity.originalCatId = activity.note.catId;
                activity.originalYear = activity.note.year;
                activity.originalMonth = activity.note.month;
                activity.originalDate = activity.note.date;
                activity.originalHour = activity.note.hour;
                activity.originalMinute = activity.note.minute;
            }
        }
        // The cursor is closed first. Message 0 is sent even when no row matched, with note left
        // unchanged.
        if(obj != null)
            ((Cursor) (obj)).close();
        activity.mainHandler.sendEmptyMessage(0);
    }
}
