/*
 * Holds one process-wide request queue, built on the first getInstance with the OkHttp-backed
 * stack and the app cache directory. It also holds a lazily made ImageLoader that shares that
 * queue. getInstance must run before the static getRequestQueue, which returns null until then.
 */
package cn.ralvitor.ecalendar.imageloader;

import android.content.Context;

import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.eloader.ELoader;
import cn.ralvitor.eloader.RequestQueue;
import cn.ralvitor.eloader.image.ImageLoader;

/**
 * 请求队列与图片加载器的单例管理类
 */
public class RequestManager {
    private static RequestManager mInstance;
    private static RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    /***
     * 获得实例
     * @param ctx
     * @return
     */
    public static RequestManager getInstance(Context ctx) {
        if (mInstance == null || mRequestQueue == null) {
            synchronized (RequestManager.class) {
                // Rebuilt when either the instance or the static queue is null; the application
                // context keeps the singleton from holding an activity, and the constructor sets
                // the static queue.
                if (mInstance == null || mRequestQueue == null) {
                    mInstance = new RequestManager(ctx.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

	/**
	 * 功能说明：初始化请求队列
	 *
	 * @param ctx
	 */
	private RequestManager(Context ctx) {
		mRequestQueue = ELoader.newRequestQueue(ctx.getApplicationContext(), new UrlConnectionStack(), AppConfig.CACHE_DIR);
	}

	public static RequestQueue getRequestQueue() {
		return mRequestQueue;
	}

	public final ImageLoader getImageLoader() {
		if (mImageLoader == null) {
			// 图片缓存占用最大可用内存的三分之一
			int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 3);
			mImageLoader = new ImageLoader(mRequestQueue, new BitmapLruCache(cacheSize));
		}
		return mImageLoader;
	}
}
