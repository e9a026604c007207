package cn.ralvitor.eloader.image;

import android.graphics.Bitmap;

/** The image loader's memory cache, keyed by URL and size. */
public interface ImageCache {
    Bitmap get(String key);

    void put(String key, Bitmap bitmap);
}
