/*
 * Worker thread that saves a scaled picture for each source path through
 * BitmapUtils.saveScaledPicture and reports each result to the AddEditNoteActivity's mainHandler
 * as a MediaItem. It sends what 11 before the loop, one what 10 message for each file that saved,
 * and what 12 after the loop. The handler therefore sees start, items and end in that order. paths
 * and types are parallel lists, and mode selects the save flag and whether the source file is
 * deleted.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.os.Message;

import cn.ralvitor.ecalendar.bean.MediaItem;
import cn.ralvitor.ecalendar.common.BitmapUtils;

import java.io.File;
import java.util.ArrayList;

final class NoteFileThread
        extends Thread {
    final ArrayList paths;
    final int mode;
    final ArrayList types;
    final AddEditNoteActivity activity;

    NoteFileThread(AddEditNoteActivity addEditNoteActivity, ArrayList paths, ArrayList types, int mode) {
        this.activity = addEditNoteActivity;
        this.paths = paths;
        this.types = types;
        this.mode = mode;
    }

    @Override
    public final void run() {
        new BitmapUtils();
        this.activity.mainHandler.sendEmptyMessage(11);
        int type = 0;
        for (int i = 0; i < this.paths.size(); ++i) {
            String str;
            // types may be null or shorter than paths. In that case the last type read, or 0 if
            // none was read, is used for the remaining paths.
            if (this.types != null && i < this.types.size()) {
                type = (Integer) this.types.get(i);
            }

            str = (String)paths.get(i);

            MediaItem mediaItem = new MediaItem();
            long startTime = System.currentTimeMillis();
            mediaItem.path = BitmapUtils.saveScaledPicture(str, type, this.mode == 3);
            long endTime = System.currentTimeMillis();
            // Each item takes at least 500 ms. For example, a save that took 200 ms is followed by
            // a 300 ms sleep.
            boolean delayFlag = endTime - startTime < 500L;
            if (delayFlag) {
                try {
                    sleep(500L - (endTime - startTime));
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                }
            }
            if (mediaItem.path != null) {
                File mFile = new File(mediaItem.path);
                mediaItem.size = String.valueOf(mFile.length());
                mediaItem.action = "A";
                Message message = this.activity.mainHandler.obtainMessage();
                message.what = 10;
                message.obj = mediaItem;
                this.activity.mainHandler.sendMessage(message);
            }
            // In modes 1 and 4 the source file is deleted after processing, whether or not the
            // save returned a path.
            if (this.mode == 1 || this.mode == 4) {
                File file = new File(str);
                if (file.isFile() && file.exists()) {
                    file.delete();
                }
            }
        }
        this.activity.mainHandler.sendEmptyMessage(12);
    }
}
