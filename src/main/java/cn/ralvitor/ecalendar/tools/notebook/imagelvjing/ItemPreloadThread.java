/*
 * Fills the thumbnail cache for every image already attached to the activity's note, on a worker
 * thread. Each MediaItem's path is passed twice to BitmapUtils.cacheThumbnail, together with the
 * screen width. Nothing happens when the note's image list is null or empty.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import cn.ralvitor.ecalendar.bean.MediaItem;
import cn.ralvitor.ecalendar.common.BitmapUtils;

final class ItemPreloadThread extends Thread {
    final DealImageActivity activity;

    ItemPreloadThread(DealImageActivity dealImageActivity) {
        this.activity = dealImageActivity;
    }

    @Override
    public final void run() {
        if (this.activity.note.images != null && this.activity.note.images.size() > 0) {
            BitmapUtils bitmapUtils = null;
            for (int i = 0; i < this.activity.note.images.size(); i++) {
                bitmapUtils = bitmapUtils == null ? new BitmapUtils() : bitmapUtils;
                MediaItem mediaItem = this.activity.note.images.get(i);
                BitmapUtils.cacheThumbnail(mediaItem.path, mediaItem.path, this.activity.screenWidth);
            }
        }
    }
}
