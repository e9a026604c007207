/*
 * Reads one event row by noteId from CalendarDatabase into the activity's note. It then copies the
 * loaded heading, body, category and start time into the activity's original fields. Message 0 is
 * sent at the end whether or not a row was found; NoteHandler handles 0 by calling
 * AddEditNoteActivity.showNote.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;
import android.database.Cursor;

import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;

final class LoadNoteRunnable   implements Runnable
{
    final AddEditNoteActivity activity;
    final Context context;
    final int noteId;

    LoadNoteRunnable(AddEditNoteActivity noteActivity, Context context, int noteId)
    {
        activity = noteActivity;
        this.context = context;
        this.noteId = noteId;
    }

    @Override
    public final void run()
    {
        Object obj = CalendarDatabase.getInstance(context);
        // A null cursor, or an empty one where moveToFirst fails, leaves note untouched; both
        // cases go straight to the close and message 0.
        obj = CalendarDatabase.queryEventById(noteId);
        if(obj != null){
            if(((Cursor) (obj)).moveToFirst())
            {
                // Columns are read by fixed index, so this depends on the column order of
                // queryEventById's result; indexes 9, 10 and 17 to 24 are not read.
                activity.note.id = ((Cursor) (obj)).getInt(0);
                activity.note.serverId = ((Cursor) (obj)).getString(1);
                activity.note.flag = ((Cursor) (obj)).getInt(2);
                activity.note.isSync = ((Cursor) (obj)).getInt(3);
                activity.note.txTime = ((Cursor) (obj)).getLong(4);
                activity.note.lineType = ((Cursor) (obj)).getInt(5);
                // The title column holds the note body, the note column its heading.
                activity.note.title = ((Cursor) (obj)).getString(6);
                activity.note.note = ((Cursor) (obj)).getString(7);
                activity.note.catId = ((Cursor) (obj)).getInt(8);
                activity.note.isRing = ((Cursor) (obj)).getInt(11);
                activity.note.startYear = ((Cursor) (obj)).getInt(12);
                activity.note.startMonth = ((Cursor) (obj)).getInt(13);
                activity.note.startDate = ((Cursor) (obj)).getInt(14);
                activity.note.startHour = ((Cursor) (obj)).getInt(15);
                activity.note.startMinute = ((Cursor) (obj)).getInt(16);
                activity.note.data = ((Cursor) (obj)).getString(25);
                activity.note.otherData = ((Cursor) (obj)).getString(26);
                activity.note.time = ((Cursor) (obj)).getLong(27);
                // parseWeatherJson runs after every column has been read, including data.
                activity.note.parseWeatherJson(activity.note.data);
                // A null or empty heading is stored as "", so originalTitle is never null once a
                // row is read.
                if(activity.note.note != null && !activity.note.note.equals(""))
                    activity.originalTitle = activity.note.note;
                else
                    activity.originalTitle = "";
                if(activity.note.title != null && !activity.note.title.equals(""))
                    activity.originalContent = activity.note.title;
                else
                    activity.originalContent = "";
                // originalId mirrors catId, the category read from column 8.
                activity.originalId = activity.note.catId;
                activity.originalYear = activity.note.startYear;
                activity.originalMonth = activity.note.startMonth;
                activity.originalDate = activity.note.startDate;
                activity.originalHour = activity.note.startHour;
                activity.originalMinute = activity.note.startMinute;
            }
        }
        // The close sits outside the row check, so an empty cursor is released too.
        if(obj != null)
            ((Cursor) (obj)).close();
        // Sent even when nothing was found, so the display step always runs.
        activity.mainHandler.sendEmptyMessage(0);
    }
}
