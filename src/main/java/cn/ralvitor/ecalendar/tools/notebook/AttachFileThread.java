/*
 * Copies a chosen file into the attachment directory on a background thread and reports back
 * through the activity's main handler. A file over the size cap only triggers message 17. Any
 * other file becomes a MediaItem of type 3 with action "A", is appended to the activity's videos
 * list, and is sent as message 16 with the item in obj. Message 12 is sent last on both paths.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.os.Message;

import cn.ralvitor.ecalendar.bean.MediaItem;
import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.manager.ImageFileCache;

import java.io.File;
import java.io.IOException;

final class AttachFileThread extends Thread
{
	final AddEditNoteActivity activity;
    final String name;
    final String path;

    AttachFileThread(AddEditNoteActivity noteActivity, String path, String name)
    {
        activity = noteActivity;
        this.path = path;
        this.name = name;
    }

    @Override
    public final void run()
    {
        String pathTmp=path;
        File file = new File(pathTmp);
        // File.length returns 0 for a missing file, so such a path passes the size check.
        long length = file.length();
        // attachments larger than 18 MB are rejected
        if(length > 18874368L)
        {
            activity.mainHandler.sendEmptyMessage(17);
        } else
        {
            try{
            	// If the copy throws, pathTmp keeps the source path, so the item then points at
            	// the original file.
            	pathTmp = ImageFileCache.copyFile(pathTmp, name, AppConfig.attachmentDir);
        	}catch(IOException e){
                e.printStackTrace();
            }
            MediaItem mediaitem = new MediaItem();
            mediaitem.path = pathTmp;
            // size records the source length measured before copying.
            mediaitem.size = String.valueOf(length);
            mediaitem.action = "A";
            mediaitem.type = 3;
            mediaitem.name = name;
            activity.videos.add(mediaitem);
            Message message = activity.mainHandler.obtainMessage();
            message.what = 16;
            message.obj = mediaitem;
            activity.mainHandler.sendMessage(message);
        }
        activity.mainHandler.sendEmptyMessage(12);
    }
}
