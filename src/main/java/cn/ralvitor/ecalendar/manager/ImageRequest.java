package cn.ralvitor.ecalendar.manager;

import java.util.concurrent.locks.ReentrantLock;

final class ImageRequest {
    final ImageManager loader;

    // 0: media store thumbnail, 1: thumbnail from CalendarUtils.loadThumbnail
    public int type = 0;
    // -1 means the image is loaded from path (file or http url)
    public long mediaId;
    public String path;
    public ImageViewCustom view;
    /**
     * LoadBitmapTask holds this lock for the whole decode and the cache put.
     */
    public ReentrantLock lock;

    /**
     * Every request starts as a path load (type 0, mediaId -1); callers set mediaId to read from
     * the media store instead.
     */
    public ImageRequest(ImageManager loader, String path, ImageViewCustom view, ReentrantLock lock) {
        this.loader = loader;
        this.path = path;
        this.view = view;
        this.lock=lock;
        this.type = 0;
        this.mediaId = -1;
    }
}
