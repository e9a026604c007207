/*
 * Requests go from add into one of two priority queues ordered by sequence. The cache thread
 * drains cacheQueue: it posts a cached result or forwards the request to networkQueue. Network
 * threads call HttpUrlStack and store what comes back in the cache. postResponse or postError then
 * run on the main looper, where finish drops the request from currentRequests and releases
 * duplicates staged under its cache key. add works before start, but nothing leaves the queues
 * until start has run.
 */
package cn.ralvitor.eloader;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import cn.ralvitor.eloader.image.DiskBasedCache;
import cn.ralvitor.eloader.toolbox.HttpUrlStack;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A request queue with one cache thread and a pool of network threads. A cacheable request is
 * answered from the disk cache while its entry is fresh, else it goes to the network (with the
 * cached validators); identical cacheable requests in flight wait for the first. Results and
 * errors are delivered on the main thread.
 */
public class RequestQueue {
    private static final int DEFAULT_NETWORK_THREAD_POOL_SIZE = 4;

    private final AtomicInteger sequenceGenerator = new AtomicInteger();
    /**
     * A key mapped to null means one request for it is in flight with none waiting; a non-null
     * queue holds the duplicates staged behind it.
     */
    private final Map<String, Queue<Request<?>>> waitingRequests = new HashMap<String, Queue<Request<?>>>();
    /**
     * Holds each added request until finish; the set is also its own lock, since worker threads,
     * the main thread and cancelAll all touch it.
     */
    private final Set<Request<?>> currentRequests = new HashSet<Request<?>>();
    private final PriorityBlockingQueue<Request<?>> cacheQueue = new PriorityBlockingQueue<Request<?>>();
    private final PriorityBlockingQueue<Request<?>> networkQueue = new PriorityBlockingQueue<Request<?>>();
    private final DiskBasedCache cache;
    private final HttpUrlStack stack;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Thread[] dispatchers;

    public RequestQueue(DiskBasedCache cache, HttpUrlStack stack, int threadPoolSize) {
        this.cache = cache;
        this.stack = stack;
        // Slot 0 is the cache thread; slots 1 to threadPoolSize are network threads, so the
        // default gives five threads.
        this.dispatchers = new Thread[threadPoolSize + 1];
    }

    public RequestQueue(DiskBasedCache cache, HttpUrlStack stack) {
        this(cache, stack, DEFAULT_NETWORK_THREAD_POOL_SIZE);
    }

    /** Starts the cache thread and the network threads. */
    public void start() {
        // Interrupting any threads from an earlier start first keeps a second call from leaving
        // two sets of dispatchers taking from the same queues.
        stop();
        dispatchers[0] = new Thread(new Runnable() {
            @Override
            public void run() {
                runCacheDispatcher();
            }
        }, "eloader-cache");
        for (int i = 1; i < dispatchers.length; i++) {
            dispatchers[i] = new Thread(new Runnable() {
                @Override
                public void run() {
                    runNetworkDispatcher();
                }
            }, "eloader-network-" + i);
        }
        for (Thread dispatcher : dispatchers) {
            dispatcher.setDaemon(true);
            dispatcher.start();
        }
    }

    public void stop() {
        for (int i = 0; i < dispatchers.length; i++) {
            if (dispatchers[i] != null) {
                dispatchers[i].interrupt();
                dispatchers[i] = null;
            }
        }
    }

    public <T> Request<T> add(Request<T> request) {
        request.setRequestQueue(this);
        synchronized (currentRequests) {
            currentRequests.add(request);
        }
        // Set before either queue gets the request, because the queues order it through compareTo.
        request.setSequence(sequenceGenerator.incrementAndGet());
        // Requests for which shouldCache is false, including every non-GET, skip both the cache
        // and duplicate staging.
        if (!request.shouldCache()) {
            networkQueue.add(request);
            return request;
        }
        synchronized (waitingRequests) {
            String cacheKey = request.getCacheKey();
            // Example: three GETs for one url. The first maps the key to null and enters
            // cacheQueue; the second creates a list holding itself; the third is appended to that
            // list.
            if (waitingRequests.containsKey(cacheKey)) {
                Queue<Request<?>> staged = waitingRequests.get(cacheKey);
                if (staged == null) {
                    staged = new LinkedList<Request<?>>();
                }
                staged.add(request);
                waitingRequests.put(cacheKey, staged);
            } else {
                waitingRequests.put(cacheKey, null);
                cacheQueue.add(request);
            }
        }
        return request;
    }

    /** Cancels every request whose tag equals the given one. */
    public void cancelAll(Object tag) {
        if (tag == null) {
            return;
        }
        synchronized (currentRequests) {
            for (Request<?> request : currentRequests) {
                // Only the flag is set. Dispatchers and the main-thread runnables see it and call
                // finish, so the request leaves currentRequests later.
                if (tag.equals(request.getTag())) {
                    request.cancel();
                }
            }
        }
    }

    void finish(Request<?> request) {
        synchronized (currentRequests) {
            currentRequests.remove(request);
        }
        if (request.shouldCache()) {
            synchronized (waitingRequests) {
                Queue<Request<?>> waiting = waitingRequests.remove(request.getCacheKey());
                if (waiting != null) {
                    // They are answered from the cache the first request has just filled.
                    cacheQueue.addAll(waiting);
                }
            }
        }
    }

    private void runCacheDispatcher() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // The disk cache is loaded on this thread before the first request is taken.
        cache.initialize();
        while (true) {
            final Request<?> request;
            try {
                request = cacheQueue.take();
            } catch (InterruptedException e) {
                return;
            }
            if (request.isCanceled()) {
                request.finish();
                continue;
            }
            CacheEntry entry = cache.get(request.getCacheKey());
            // An absent or expired entry still rides along, so performRequest can send its
            // validators.
            if (entry == null || entry.isExpired()) {
                request.setCacheEntry(entry);
                networkQueue.put(request);
                continue;
            }
            Response<?> response = request.parseNetworkResponse(new NetworkResponse(entry.data, entry.responseHeaders));
            // A fresh entry is delivered and finished. Past softTtl but within ttl, the result is
            // delivered as intermediate and the request stays open; it is queued for the network
            // only after that delivery.
            if (!entry.refreshNeeded()) {
                postResponse(request, response, null);
            } else {
                request.setCacheEntry(entry);
                // Marking it delivered lets a 304 from the refresh end the request without a
                // second delivery.
                request.markDelivered();
                response.intermediate = true;
                postResponse(request, response, new Runnable() {
                    @Override
                    public void run() {
                        networkQueue.put(request);
                    }
                });
            }
        }
    }

    private void runNetworkDispatcher() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            Request<?> request;
            try {
                request = networkQueue.take();
            } catch (InterruptedException e) {
                return;
            }
            if (request.isCanceled()) {
                request.finish();
                continue;
            }
            try {
                NetworkResponse networkResponse = performRequest(request);
                // Without an earlier delivery, a 304 is parsed like any reply, using the cached
                // body that performRequest put in.
                if (networkResponse.notModified && request.hasHadResponseDelivered()) {
                    request.finish();
                    continue;
                }
                Response<?> response = request.parseNetworkResponse(networkResponse);
                if (request.shouldCache() && response.isSuccess() && response.cacheEntry != null) {
                    cache.put(request.getCacheKey(), response.cacheEntry);
                }
                request.markDelivered();
                postResponse(request, response, null);
            } catch (LoadError error) {
                postError(request, error);
            } catch (Exception e) {
                // Any other exception, for example from parseNetworkResponse, is logged and
                // wrapped so the caller still gets onError.
                FileUtils.log("Unhandled exception %s", e.toString());
                postError(request, new LoadError(e));
            }
        }
    }

    /** One network round trip; a 304 answers with the cached body, other non-2xx fail. */
    private NetworkResponse performRequest(Request<?> request) throws LoadError {
        Map<String, String> headers = new HashMap<String, String>();
        CacheEntry entry = request.getCacheEntry();
        // An entry is present only when the cache dispatcher attached one, meaning the request is
        // a cached GET that has expired or is due for a refresh.
        if (entry != null) {
            if (entry.etag != null) {
                headers.put("If-None-Match", entry.etag);
            }
            if (entry.lastModified > 0) {
                // Skipped when lastModified is 0; for example, 1000 ms formats as Thu, 01 Jan 1970
                // 00:00:01 GMT.
                headers.put("If-Modified-Since", formatDate(entry.lastModified));
            }
        }
        NetworkResponse response;
        try {
            response = stack.performRequest(request, headers);
        } catch (IOException e) {
            throw new LoadError(e);
        }
        if (response.statusCode == 304) {
            if (entry == null) {
                return new NetworkResponse(304, null, response.headers, true);
            }
            // Headers from the 304 overwrite the stored ones key by key, and the rest are kept.
            Map<String, String> merged = new HashMap<String, String>(entry.responseHeaders);
            merged.putAll(response.headers);
            return new NetworkResponse(304, entry.data, merged, true);
        }
        // For example, 204 passes and 404 throws LoadError with the message HTTP 404.
        if (response.statusCode < 200 || response.statusCode > 299) {
            throw new LoadError("HTTP " + response.statusCode);
        }
        return response;
    }

    private static String formatDate(long millis) {
        // A formatter is made per call because SimpleDateFormat is not thread-safe and several
        // network threads may format at once.
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", java.util.Locale.US);
        format.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
        return format.format(new java.util.Date(millis));
    }

    private void postResponse(final Request<?> request, final Response<?> response, final Runnable after) {
        mainHandler.post(new Runnable() {
            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public void run() {
                // Checked again on the main thread, because cancel may have happened after the
                // worker posted.
                if (request.isCanceled()) {
                    request.finish();
                    return;
                }
                if (response.isSuccess()) {
                    ((Request) request).deliver(response.result);
                } else {
                    request.deliverError(response.error);
                }
                // An intermediate response leaves the request open for its network refresh;
                // finishing it here would release staged duplicates early.
                if (!response.intermediate) {
                    request.finish();
                }
                if (after != null) {
                    after.run();
                }
            }
        });
    }

    private void postError(final Request<?> request, final LoadError error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (request.isCanceled()) {
                    request.finish();
                    return;
                }
                request.deliverError(error);
                // Finishing after delivery releases any staged duplicates, which then start over
                // from the cache queue.
                request.finish();
            }
        });
    }
}
