package cn.ralvitor.eloader;

import android.content.Context;

import cn.ralvitor.eloader.image.DiskBasedCache;
import cn.ralvitor.eloader.toolbox.HttpUrlStack;

import java.io.File;

/** Makes a started request queue with its disk cache in the given folder. */
public final class ELoader {
    private static final String DEFAULT_CACHE_DIR = "eloader";

    /**
     * cacheDir is an absolute folder, or a name under the app's cache folder; null means the
     * default name.
     */
    public static RequestQueue newRequestQueue(Context context, HttpUrlStack stack, String cacheDir) {
        File dir;
        if (cacheDir == null || cacheDir.isEmpty()) {
            dir = new File(context.getCacheDir(), DEFAULT_CACHE_DIR);
        } else if (new File(cacheDir).isAbsolute()) {
            dir = new File(cacheDir);
        } else {
            dir = new File(context.getCacheDir(), cacheDir);
        }
        RequestQueue queue = new RequestQueue(new DiskBasedCache(dir), stack != null ? stack : new HttpUrlStack());
        queue.start();
        return queue;
    }
}
