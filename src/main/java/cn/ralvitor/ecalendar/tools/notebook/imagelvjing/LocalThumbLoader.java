/*
 * Loads thumbnails for picture cells. loadImage shows a cached bitmap at once; otherwise it clears
 * the cell and queues a decode on a single worker thread. The worker scales the picture down with
 * a power-of-two sample, caches it and posts it to the main thread. There it is shown only if the
 * cell still asks for the same key. shutdown stops the worker.
 */
package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes device pictures into thumbnails of about size pixels off the main thread and caches
 * them by path.
 */
final class LocalThumbLoader {
    private final int size;
    /**
     * Holds up to 60 bitmaps, because each entry counts as 1.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(60);
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    LocalThumbLoader(int size) {
        this.size = size;
    }

    /**
     * Shows path's thumbnail on view; with cachedOnly (during a fling) only a cached one. The
     * view's tag keeps a late decode off a recycled cell.
     */
    final void loadImage(final ImageView view, final String path, long dateAdded, boolean cachedOnly) {
        // dateAdded is part of the key, so a file replaced at the same path is not served from the
        // cache.
        final String key = path + "#" + dateAdded;
        view.setTag(key);
        Bitmap cached = cache.get(key);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        // Clears the recycled cell so it does not show another picture while it waits.
        view.setImageDrawable(null);
        if (cachedOnly) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path);
                if (bitmap == null) {
                    return;
                }
                cache.put(key, bitmap);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (key.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while both halved sides stay at least size: 4000x3000 with size 360
        // stops at 8, giving about 500x375. An unreadable file reports no size and keeps 1.
        while (options.outWidth / (sample * 2) >= size && options.outHeight / (sample * 2) >= size) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    final void shutdown() {
        // Pending decodes are dropped and the running one is interrupted.
        executor.shutdownNow();
    }
}
