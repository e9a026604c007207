/*
 * Runs weather fetches one at a time on a single worker thread and posts callbacks through a
 * Handler made on the caller's thread. requestAsync queues one SingleRequestTask; batchRequest
 * queues one BatchRequestTask per city, all sharing one list, handler and size. Setting cancelled
 * makes pending fetches return null and the next batch task drop the rest of its batch.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.os.Handler;

import cn.ralvitor.ecalendar.bean.CityItem;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.parser.WeatherLoader;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 网络请求调度器
 * 该类采用单例模式，通过单线程的 ThreadPoolExecutor 依次执行请求，
 * 并利用调用方线程上创建的 Handler 回调结果。
 */
public final class RequestDispatcher {

    private SettingsManager settings;
    public ThreadPoolExecutor executor;
    private BlockingQueue<Runnable> taskQueue;
    Context context;
    /**
     * Written through setCancelled and read on the worker thread; only a batch task resets it to
     * false.
     */
    volatile boolean cancelled = false;
    private static RequestDispatcher instance = null;

    private RequestDispatcher(Context context) {
        this.context = context.getApplicationContext();
        this.settings = SettingsManager.getInstance(context);
        taskQueue = new LinkedBlockingQueue<>();
        if (this.executor == null) {
            // One thread over an unbounded queue: tasks run strictly in submission order and are
            // never rejected for capacity.
            this.executor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, taskQueue);
        }
    }

    public static RequestDispatcher getInstance(Context context) {
        if (instance == null) {
            instance = new RequestDispatcher(context);
        }
        return instance;
    }

    public final synchronized void requestAsync(String url, String cityName, int cityIndex, 
                                                 RequestListener listener) {
        // new Handler() binds to the calling thread's Looper, so the caller needs one; every
        // callback of this request runs there.
        Handler handler = new Handler();
        if (this.executor == null) {
            this.executor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, taskQueue);
        }
        executor.execute(new SingleRequestTask(this, handler, listener, url, cityIndex, cityName));
    }

    public final void batchRequest(ArrayList<CityItem> cityItems, RequestListener listener) {
        Handler mHandler = new Handler();
        final int size = cityItems.size();
        if (this.executor == null) {
            this.executor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, taskQueue);
        }
        for (int i = 0; i < size; i++) {
            executor.execute(new BatchRequestTask(this, listener, cityItems, i, mHandler, size));
        }
    }

    final WeatherBean fetchFromServer(Context mContext, String cityName, String url) {
        WeatherBean weather = null;

        // Returns null without fetching when cancelled or when neither network check passes; a
        // loader exception also yields null, which tasks report as onError.
        if (!this.cancelled
            && (NetworkUtils.isNetworkConnected(mContext) || NetworkUtils.isWifi(mContext))) {
            try {
                weather = WeatherLoader.fetchWeather(mContext, cityName, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return weather;
    }

    public final void setCancelled(boolean isCancelled) {
        this.cancelled = isCancelled;
    }

    public final boolean getCancelled() {
        return this.cancelled;
    }
}
