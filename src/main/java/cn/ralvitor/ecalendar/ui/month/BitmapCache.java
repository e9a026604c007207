/*
 * Keeps square, resized copies of drawable resources in one static map keyed by resource id, so
 * repeated requests reuse a single bitmap. loadScaledBitmap decodes and scales on a miss and
 * caches the result. clearCache recycles every cached bitmap and empties the map, after which
 * bitmaps handed out earlier are recycled.
 */
package cn.ralvitor.ecalendar.ui.month;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class BitmapCache {

    /**
     * The key ignores size, so a later call for the same resource gets the bitmap scaled on the
     * first call.
     */
    private static HashMap<Integer, Bitmap> cache = new HashMap();

    public static Bitmap loadScaledBitmap(Context context, int resId, int size) {
        Bitmap cached = cache.get(resId);
        if (cached == null) {
            Bitmap decoded = null;
            try {
                decoded = BitmapFactory.decodeResource(context.getResources(), resId);
                Bitmap scaled = Bitmap.createScaledBitmap(decoded, size, size, true);
                if (scaled != null) {
                    cache.put(resId, scaled);
                    // createScaledBitmap can hand back its input when no resize is needed, and
                    // recycling it then would ruin the cached bitmap.
                    if (decoded != scaled) {
                        decoded.recycle();
                    }
                    return scaled;
                }
                return decoded;
            }
            catch (OutOfMemoryError oom) {
                // fall back to the unscaled bitmap if it was decoded
                cached = decoded;
                oom.printStackTrace();
            }
        }
        return cached;
    }

    public static void clearCache() {
        Set entrySet = cache.entrySet();
        Iterator iterator = entrySet.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                cache.clear();
                return;
            }
            Object entry = iterator.next();
            Bitmap value = (Bitmap) ((Map.Entry) entry).getValue();
            if (value != null && !value.isRecycled()) {
                value.recycle();
            }
        }
    }

}
