package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.content.ContentResolver;
import android.provider.MediaStore;

import im.ecloud.ecalendar.pro.R;

/**
 * Appends the "all pictures" entry, then one PictureFolder per image bucket with its picture
 * count, to activity.folders.
 */
final class LoadFoldersRunnable implements Runnable {
    final SelectLocalPicturesActivity activity;

    LoadFoldersRunnable(SelectLocalPicturesActivity selectLocalPicturesActivity) {
        this.activity = selectLocalPicturesActivity;
    }

    @Override
    public final void run() {
        ContentResolver contentResolver = this.activity.getContentResolver();
        PictureFolder pictureFolder = new PictureFolder(this.activity);
        pictureFolder.name = this.activity.getResources().getString(R.string.picture_all);
        // Added before the query so this entry comes first and exists even when the query fails.
        this.activity.folders.add(pictureFolder);
        try {
            // the selection closes the WHERE clause so that rows are grouped per folder
            this.activity.folderCursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"bucket_display_name", "COUNT(bucket_display_name)"}, "0==0) GROUP BY (bucket_display_name", null, null);
            if (this.activity.folderCursor != null) {
                // Column 0 is the bucket name, column 1 its row count from COUNT.
                while (this.activity.folderCursor.moveToNext()) {
                    pictureFolder = new PictureFolder(this.activity);
                    pictureFolder.name = this.activity.folderCursor.getString(0);
                    pictureFolder.count = this.activity.folderCursor.getInt(1);
                    this.activity.loadFolderCover(pictureFolder);
                    this.activity.folders.add(pictureFolder);
                }
            }
            // Sent with or without a cursor, and also when the query or read fails: 6 loads
            // pictures, then 2 creates or refreshes the folder list adapter.
            this.activity.handler.sendEmptyMessage(6);
            this.activity.handler.sendEmptyMessage(2);
        } catch (Exception e) {
            // An exception ends reading, but pictures and the folders read so far are still
            // loaded; finally still closes the cursor and clears folderCursor.
            this.activity.handler.sendEmptyMessage(6);
            this.activity.handler.sendEmptyMessage(2);
        } finally {
            if (this.activity.folderCursor != null) {
                this.activity.folderCursor.close();
                this.activity.folderCursor = null;
            }
        }
    }
}
