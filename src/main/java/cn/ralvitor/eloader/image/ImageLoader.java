package cn.ralvitor.eloader.image;

import android.graphics.Bitmap;
import android.os.Looper;

import cn.ralvitor.eloader.ErrorCallback;
import cn.ralvitor.eloader.LoadError;
import cn.ralvitor.eloader.RequestQueue;
import cn.ralvitor.eloader.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads images through the request queue into a memory cache. A cached bitmap is handed back at
 * once; otherwise one network load per URL and width serves every view that asks for it.
 * Must be called on the main thread.
 */
public class ImageLoader {
    private final RequestQueue requestQueue;
    private final ImageCache cache;
    private final HashMap<String, Batch> inFlight = new HashMap<String, Batch>();

    /** One network load and the views waiting for it. */
    private final class Batch {
        final BitmapRequest request;
        final List<ImageRequest> waiting = new ArrayList<ImageRequest>();

        Batch(BitmapRequest request, ImageRequest first) {
            this.request = request;
            waiting.add(first);
        }
    }

    public ImageLoader(RequestQueue requestQueue, ImageCache cache) {
        this.requestQueue = requestQueue;
        this.cache = cache;
    }

    /**
     * Starts (or joins) the load of url for a view at most maxWidth wide. The listener hears at
     * once (isImmediate true), and again when the load ends.
     */
    public ImageRequest get(String url, ImageListener listener, int maxWidth) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("ImageLoader must be invoked from the main thread.");
        }
        final String cacheKey = getCacheKey(url, maxWidth);
        Bitmap cached = cache.get(cacheKey);
        if (cached != null) {
            ImageRequest container = new ImageRequest(this, cached, url, null, null);
            listener.onResponse(container, true);
            return container;
        }
        ImageRequest container = new ImageRequest(this, null, url, cacheKey, listener);
        listener.onResponse(container, true);

        Batch batch = inFlight.get(cacheKey);
        if (batch != null) {
            batch.waiting.add(container);
            return container;
        }
        BitmapRequest request = new BitmapRequest(url, new ResultCallback<Bitmap>() {
            @Override
            public void onResult(Bitmap bitmap) {
                cache.put(cacheKey, bitmap);
                Batch done = inFlight.remove(cacheKey);
                if (done != null) {
                    for (ImageRequest waiting : done.waiting) {
                        waiting.bitmap = bitmap;
                        waiting.listener.onResponse(waiting, false);
                    }
                }
            }
        }, maxWidth, new ErrorCallback() {
            @Override
            public void onError(LoadError error) {
                Batch done = inFlight.remove(cacheKey);
                if (done != null) {
                    for (ImageRequest waiting : done.waiting) {
                        waiting.listener.onError(error);
                    }
                }
            }
        });
        requestQueue.add(request);
        inFlight.put(cacheKey, new Batch(request, container));
        return container;
    }

    /** The memory-cached bitmap of url at maxWidth, or null. */
    public Bitmap getCachedBitmap(String url, int maxWidth) {
        return cache.get(getCacheKey(url, maxWidth));
    }

    public void putCachedBitmap(String url, int maxWidth, Bitmap bitmap) {
        cache.put(getCacheKey(url, maxWidth), bitmap);
    }

    private static String getCacheKey(String url, int maxWidth) {
        return "#W" + maxWidth + url;
    }

    void cancel(String cacheKey, ImageRequest container) {
        Batch batch = inFlight.get(cacheKey);
        if (batch != null && batch.waiting.remove(container) && batch.waiting.isEmpty()) {
            batch.request.cancel();
            inFlight.remove(cacheKey);
        }
    }
}
