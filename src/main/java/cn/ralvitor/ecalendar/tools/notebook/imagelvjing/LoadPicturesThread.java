/*
 * Loads the picture list for the folder the activity has selected, on a worker thread, and posts
 * it to the activity's handler. It first sends 14 to show the loading view. It then reuses the
 * list cached in pictureCache under the folder index, or builds one from a MediaStore query
 * ordered newest first, and finally sends 15 with the list as obj. Index 0 is the all-pictures
 * folder, whose list gets an extra first item for the camera cell; that item is kept out of the
 * cache. The thread reads selectedFolderIndex and selectedFolderName, so both must be set before
 * it starts.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.database.Cursor;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;

final class LoadPicturesThread extends Thread {
    final SelectLocalPicturesActivity activity;

    LoadPicturesThread(SelectLocalPicturesActivity selectLocalPicturesActivity) {
        this.activity = selectLocalPicturesActivity;
    }

    @Override
    public final void run() {
        this.activity.handler.sendEmptyMessage(14);
        Cursor cursor;
        Message obtainMessage;
        // In the all-pictures branch the camera item goes into a fresh list each time, and the
        // cached list is appended after it. Grid positions are therefore one higher than cache
        // positions.
        if (this.activity.selectedFolderIndex == 0) {
            ArrayList shownPictures = new ArrayList();
            // placeholder item for the camera entry
            PictureSelectState pictureSelectState = new PictureSelectState(this.activity);
            pictureSelectState.checked = false;
            shownPictures.add(pictureSelectState);
            // pictureCache is keyed by folder index, and a folder found there is not queried
            // again.
            ArrayList folderPictures = (ArrayList) this.activity.pictureCache.get(this.activity.selectedFolderIndex);
            if (folderPictures != null) {
                shownPictures.addAll(folderPictures);
            } else {
                PictureFolder pictureFolder = this.activity.folders.get(0);
                // With no selection this returns every external image, ordered by date_added DESC.
                // Columns are read by position from projection: 0 is the file path, 4 goes into
                // startTime, and 5 goes into count, which is later passed on as the orientation.
                cursor = this.activity.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, SelectLocalPicturesActivity.projection, null, null, "date_added DESC");
                folderPictures = new ArrayList();
                if (cursor != null && cursor.moveToFirst()) {
                    int i = 0;
                    do {
                        pictureSelectState = new PictureSelectState(this.activity);
                        pictureSelectState.text = cursor.getString(0);
                        pictureSelectState.startTime = cursor.getLong(4);
                        pictureSelectState.count = cursor.getInt(5);
                        File file = new File(pictureSelectState.text);
                        // Rows whose file no longer exists are dropped in this branch only; the
                        // per-folder branch below keeps them all.
                        if (file.exists()) {
                            folderPictures.add(pictureSelectState);
                        }
                        // The first row, which is the newest image, becomes the all-pictures cover
                        // if no cover was set yet, whether or not its file exists.
                        if (i == 0 && TextUtils.isEmpty(pictureFolder.cover)) {
                            pictureFolder.cover = pictureSelectState.text;
                        }
                        i++;
                    } while (cursor.moveToNext());
                }
                shownPictures.addAll(folderPictures);
                if (cursor != null) {
                    cursor.close();
                }
                // The cached list does not contain the camera item. Its state objects are the ones
                // the grid shows, so checked flags carry over when the user switches folders.
                this.activity.pictureCache.put(this.activity.selectedFolderIndex, folderPictures);
            }
            obtainMessage = this.activity.handler.obtainMessage();
            obtainMessage.obj = shownPictures;
            obtainMessage.what = 15;
            this.activity.handler.sendMessage(obtainMessage);
            return;
        }
        // For any other folder the cached or new list is posted as it is, with no camera item.
        ArrayList folderPictures = (ArrayList) this.activity.pictureCache.get(this.activity.selectedFolderIndex);
        if (folderPictures == null) {
            // The folder name is bound as the LIKE pattern, so any % or _ in the name matches as a
            // wildcard.
            cursor = this.activity.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, SelectLocalPicturesActivity.projection, "bucket_display_name LIKE ?", new String[]{this.activity.selectedFolderName}, "date_added DESC");
            folderPictures = new ArrayList();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    PictureSelectState pictureSelectState = new PictureSelectState(this.activity);
                    pictureSelectState.text = cursor.getString(0);
                    pictureSelectState.startTime = cursor.getLong(4);
                    pictureSelectState.count = cursor.getInt(5);
                    folderPictures.add(pictureSelectState);
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
            this.activity.pictureCache.put(this.activity.selectedFolderIndex, folderPictures);
        }
        obtainMessage = this.activity.handler.obtainMessage();
        obtainMessage.obj = folderPictures;
        obtainMessage.what = 15;
        this.activity.handler.sendMessage(obtainMessage);
    }
}
