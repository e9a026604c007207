/*
 * Process-wide singleton that shows images in custom image views, serving bitmaps from a memory
 * cache or scheduling background loads on a fixed pool of five threads. Each view's latest URI is
 * recorded by hash code so an in-flight request can be checked with isRequestCurrent; an
 * unfinished earlier future for the same view is cancelled, and requests for one URI share a lock.
 * shutdown stops the pool and clears the singleton, so the next getInstance builds a fresh one.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.common.BitmapUtils;

import im.ecloud.ecalendar.pro.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.locks.ReentrantLock;

public final class ImageManager {
    public static ImageManager instance;
    BitmapUtils bitmapHelper;
    private Context context;
    private ExecutorService executor;
    /**
     * Weak keys let a view that is no longer referenced drop out together with its future.
     */
    private Map<ImageView, Future> futureByImageView;
    BitmapMemoryCache memoryCache;
    private Map<String, ReentrantLock> perUriLocks;
    ContentResolver resolver;
    int sampleSize;
    Handler uiHandler;
    Map<Integer, String> urlByViewId;

    private ImageManager(Context ctx) {
        this.memoryCache = new BitmapMemoryCache();
        this.sampleSize = 3;
        this.uiHandler = new Handler();
        this.executor = Executors.newFixedThreadPool(5);
        // Application context keeps the singleton from holding an activity; the app-wide context
        // is the fallback if it is null.
        this.context = ctx.getApplicationContext();
        if (this.context == null) {
            this.context = ApplicationManager.appContext;
        }
        this.resolver = this.context.getContentResolver();
        this.memoryCache = new BitmapMemoryCache();
        this.urlByViewId = Collections.synchronizedMap(new HashMap());
        this.futureByImageView = Collections.synchronizedMap(new WeakHashMap());
        this.perUriLocks = new WeakHashMap();
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Both dimensions must exceed the limits: 720x1280 gives 1, while 480x854 gives 3 because
        // 480 is not above 480.
        if (width > 480 && height > 800) {
            this.sampleSize = 1;
        } else {
            this.sampleSize = 3;
        }
    }

    /**
     * Not synchronized; the first caller's context is kept and later ones are ignored until
     * shutdown resets instance.
     */
    public static ImageManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new ImageManager(ctx);
        }
        return instance;
    }

    public final void display(ImageViewCustom imageView, String uri, boolean fromCache) {
        if (TextUtils.isEmpty(uri)) {
            imageView.setImageResource(R.drawable.app_avatar);
            return;
        }
        // Recorded before any lookup so that isRequestCurrent always compares against the newest
        // uri for this view.
        this.urlByViewId.put(imageView.hashCode(), uri);
        Bitmap bitmap = this.memoryCache.get(uri);
        // A recycled cached bitmap counts as missing; with fromCache true only the placeholder is
        // shown and nothing is loaded.
        if (bitmap == null || bitmap.isRecycled()) {
            imageView.setImageResource(R.drawable.app_avatar);
            if (!fromCache) {
                ReentrantLock locker = this.perUriLocks.get(uri);
                if (locker == null) {
                    locker = new ReentrantLock();
                    this.perUriLocks.put(uri, locker);
                }
                ImageRequest imageRequest = new ImageRequest(this, uri, imageView, locker);
                Future future = this.futureByImageView.get(imageView);
                // An earlier unfinished load for this view is interrupted so only the newest
                // request fills it.
                if (future != null && !future.isCancelled() && !future.isDone()) {
                    future.cancel(true);
                }
                // After shutdown no task is submitted and the placeholder stays.
                if (!this.executor.isShutdown()) {
                    this.futureByImageView.put(imageView, this.executor.submit(new LoadBitmapTask(this, imageRequest)));
                    return;
                }
                return;
            }
            return;
        }
        imageView.setImageBitmap(bitmap);
    }

    // true when the view has no uri anymore or now shows another uri than the request's
    final boolean isRequestCurrent(ImageRequest imageRequest) {
        String currentUri = this.urlByViewId.get(imageRequest.view.hashCode());
        return currentUri == null || !currentUri.equals(imageRequest.path);
    }

    public final void clearMemory() {
        this.memoryCache.clear();
    }

    public final void shutdown() {
        this.executor.shutdown();
        this.executor.shutdownNow();
        instance = null;
    }
}
