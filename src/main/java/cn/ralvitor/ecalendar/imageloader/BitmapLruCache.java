/*
 * Adapts a raw-typed LruCache into the loader's ImageCache, keyed by string and sized in bitmap
 * bytes, so maxSize is a byte budget.
 */
package cn.ralvitor.ecalendar.imageloader;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import cn.ralvitor.eloader.image.ImageCache;

public final class BitmapLruCache extends LruCache implements ImageCache {
    public BitmapLruCache(final int maxSize) {
        super(maxSize);
    }

    // 缓存项的大小按位图占用的字节数计算
    @Override
    protected final int sizeOf(final Object key, final Object value) {
    	Bitmap bitmap = (Bitmap) value;
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
    
    @Override
    public final Bitmap get(final String k) {
        // The Object casts here and in put pick the inherited raw LruCache methods; uncast
        // arguments would resolve to these overloads and recurse.
        return (Bitmap) get((Object) k);
    }
    
    @Override
    public final void put(final String k, final Bitmap bitmap) {
        put((Object) k, (Object) bitmap);
    }
}
