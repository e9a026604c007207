package cn.ralvitor.ecalendar.manager;

import android.graphics.Bitmap;

import cn.ralvitor.ecalendar.common.MLog;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 内存型缓存
 */
public final class BitmapMemoryCache {
    // 图片引用
    private Map<String, Bitmap> map = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true));
    // 缓存图片总大小
    private long size = 0;
    // 允许缓存最大值
    private long limit = 1000000;

    /**
     * 创建默认缓存
     */
    public BitmapMemoryCache() {
        //use 10% of available Memory for this memory cache
        limit = Runtime.getRuntime().maxMemory() / 10;
    }

    /**
     * 从缓存中获取bitmap
     */
    public final Bitmap get(String id) {
        // A hit moves the entry to the recent end, because the map is in access order.
        Bitmap result = null;
        try {
            if (!map.containsKey(id)) {
                result = null;
            } else {
                result = map.get(id);
            }
        } catch (NullPointerException ex) {
        }
        return result;
    }

    /**
     * 往缓存中添加bitmap
     */
    public final void put(String id, Bitmap bitmap) {
        try {
            // When a key is replaced, the old bitmap's size is subtracted but the bitmap is not
            // recycled.
            if (map.containsKey(id)) size -= sizeOf(map.get(id));
            map.put(id, bitmap);
            size += sizeOf(bitmap);
            MLog.e("MemoryCache", "cache size=" + size + " length=" + map.size());
            // Over the limit, entries are evicted from the least recent end until size is at most
            // two thirds of the limit; e.g. limit 30 MB trims to 20 MB. Evicted bitmaps are not
            // recycled, since a view may still show them.
            if (size > limit) {
                Iterator<Map.Entry<String, Bitmap>> iter = map.entrySet().iterator();
                // least recently accessed item will be the first one iterated
                while (iter.hasNext()) {
                    Map.Entry<String, Bitmap> entry = iter.next();
                    size -= sizeOf(entry.getValue());
                    iter.remove();
                    if (size <= limit * 2 / 3) {
                        break;
                    }
                }
                MLog.e("MemoryCache", "Clean cache. New size " + map.size());
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * 清空缓存
     */
    public final void clear() {
        // Recycles every cached bitmap before dropping the entries.
        for(Map.Entry<String, Bitmap> refs:map.entrySet()) {
            Bitmap b = refs.getValue();
            if (b != null && !b.isRecycled()) {
                b.recycle();
            }
        }
        map.clear();
    }

    /**
     * 获取bitmap内存占用大小
     */
    private static long sizeOf(Bitmap bitmap) {
        // Counts row bytes times height; e.g. 400 bytes per row by 50 rows counts 20000.
        return bitmap == null ? 0 : bitmap.getRowBytes() * bitmap.getHeight();
    }
}
