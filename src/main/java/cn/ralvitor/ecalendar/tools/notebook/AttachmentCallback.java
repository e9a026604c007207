/*
 * Turns an audio file path into a type 2 MediaItem with action "A", appends it to the activity's
 * audios list, and inserts it into the editor through contentEdit.insertVideo. onTextSelected
 * first calls showRecordFragment(true) and checks the file; onTextDeleted performs the same add
 * with no checks.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import cn.ralvitor.ecalendar.bean.MediaItem;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.io.File;

final class AttachmentCallback  implements TextActionListener
{
	final AddEditNoteActivity activity;

    AttachmentCallback(AddEditNoteActivity noteActivity)
    {
        activity = noteActivity;
    }

    @Override
    public final void onTextSelected(String path)
    {
        activity.showRecordFragment(true);
        File file = new File(path);
        // A missing file is ignored; an empty one is deleted from disk and nothing is added.
        if(file.exists())
        {
            long length = file.length();
            if(length > 0L)
            {
                MediaItem mediaitem = new MediaItem();
                mediaitem.path = path;
                mediaitem.size = String.valueOf(length);
                mediaitem.action = "A";
                mediaitem.type = 2;
                mediaitem.name = CalendarUtils.getFileName(path);
                activity.audios.add(mediaitem);
                activity.contentEdit.insertVideo(path, "", activity.hostActivity);
            } else
            {
                file.delete();
            }
        }
    }

    @Override
    public final void onTextDeleted(String path)
    {
        MediaItem mediaitem = new MediaItem();
        mediaitem.path = path;
        // Unlike onTextSelected, an absent file still produces an item here, with size "0" because
        // File.length returns 0.
        mediaitem.size = String.valueOf((new File(path)).length());
        mediaitem.action = "A";
        mediaitem.type = 2;
        mediaitem.name = CalendarUtils.getFileName(path);
        activity.audios.add(mediaitem);
        activity.contentEdit.insertVideo(path, "", activity.hostActivity);
    }
}
