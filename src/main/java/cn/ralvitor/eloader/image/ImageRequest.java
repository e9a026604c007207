package cn.ralvitor.eloader.image;

import android.graphics.Bitmap;

/** One view's hold on an image load: the bitmap once there, and a way to give the load up. */
public class ImageRequest {
    Bitmap bitmap;
    final ImageListener listener;
    private final String cacheKey;
    private final String requestUrl;
    private final ImageLoader loader;

    ImageRequest(ImageLoader loader, Bitmap bitmap, String requestUrl, String cacheKey, ImageListener listener) {
        this.loader = loader;
        this.bitmap = bitmap;
        this.requestUrl = requestUrl;
        this.cacheKey = cacheKey;
        this.listener = listener;
    }

    /** Stops delivery to this listener; the network load stops when no one else waits for it. */
    public void cancelRequest() {
        if (listener != null) {
            loader.cancel(cacheKey, this);
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public String getRequestUrl() {
        return requestUrl;
    }
}
