/*
 * Request carries a call's identity (method, url, cache key), its body built from getParams, and
 * the state RequestQueue manages for it. The queue sets that state through the package-private
 * setters before dispatch: queue, sequence, cache entry and delivered flag. finish hands the
 * request back to the queue.
 */
package cn.ralvitor.eloader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

/**
 * One request on the queue. Subclasses parse the reply on a worker thread
 * (parseNetworkResponse) and get the result on the main thread (deliver); failures go to the
 * ErrorCallback.
 */
public abstract class Request<T> implements Comparable<Request<T>> {
    public interface Method {
        int GET = 0;
        int POST = 1;
        int PUT = 2;
        int DELETE = 3;
    }

    private static final String DEFAULT_PARAMS_ENCODING = "UTF-8";

    private final int method;
    private final String url;
    private final ErrorCallback errorCallback;
    private Object tag;
    /**
     * compareTo unboxes this, so two requests can be ordered only after setSequence;
     * RequestQueue.add sets it before either priority queue sees the request.
     */
    private Integer sequence;
    private RequestQueue requestQueue;
    private boolean shouldCache = true;
    /**
     * Volatile because cancel is called on the caller's thread while dispatcher threads and
     * main-thread runnables read the flag.
     */
    private volatile boolean canceled = false;
    /**
     * Set once a result has gone out. It lets the network dispatcher drop a later 304 instead of
     * delivering the same data twice.
     */
    private boolean responseDelivered = false;
    private CacheEntry cacheEntry = null;
    /**
     * There is no setter, so every request reports 10 seconds from getTimeoutMs.
     */
    private int timeoutMs = 10000;

    public Request(int method, String url, ErrorCallback errorCallback) {
        this.method = method;
        this.url = url;
        this.errorCallback = errorCallback;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The url serves as the key, so GETs to the same url share one cache entry and are staged
     * behind each other in RequestQueue.
     */
    public String getCacheKey() {
        return url;
    }

    public Request<?> setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    /** Only GET replies are cached. */
    public final boolean shouldCache() {
        return shouldCache && method == Method.GET;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    protected Map<String, String> getParams() {
        return null;
    }

    protected String getParamsEncoding() {
        return DEFAULT_PARAMS_ENCODING;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }

    /** The POST/PUT body: the params form-encoded, or null where there are none. */
    public byte[] getBody() {
        Map<String, String> params = getParams();
        if (params == null || params.isEmpty()) {
            return null;
        }
        // Pairs are joined in the map's iteration order; for example {a=1, b=x y} becomes
        // a=1&b=x+y, since URLEncoder writes a space as '+'.
        StringBuilder encoded = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (encoded.length() > 0) {
                    encoded.append('&');
                }
                encoded.append(URLEncoder.encode(entry.getKey(), getParamsEncoding())).append('=')
                        .append(URLEncoder.encode(entry.getValue(), getParamsEncoding()));
            }
            return encoded.toString().getBytes(getParamsEncoding());
        } catch (UnsupportedEncodingException e) {
            // Reached only when getParamsEncoding names a charset the platform lacks; the UTF-8
            // default is always available.
            throw new RuntimeException("Encoding not supported: " + getParamsEncoding(), e);
        }
    }

    final void setRequestQueue(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    final void setSequence(int sequence) {
        this.sequence = sequence;
    }

    final void setCacheEntry(CacheEntry entry) {
        this.cacheEntry = entry;
    }

    final CacheEntry getCacheEntry() {
        return cacheEntry;
    }

    final void markDelivered() {
        responseDelivered = true;
    }

    final boolean hasHadResponseDelivered() {
        return responseDelivered;
    }

    final void finish() {
        // A request that was never added has no queue, so finish then does nothing.
        if (requestQueue != null) {
            requestQueue.finish(this);
        }
    }

    /** Parses a reply; runs on a worker thread. */
    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    /** Parses a reply given as text. */
    protected abstract Response<T> parseString(String data);

    /** Hands the parsed result to its listener; runs on the main thread. */
    protected abstract void deliver(T response);

    /** Hands a failure to the ErrorCallback; runs on the main thread. */
    public void deliverError(LoadError error) {
        if (errorCallback != null) {
            errorCallback.onError(error);
        }
    }

    @Override
    public int compareTo(Request<T> other) {
        // A lower sequence sorts first, so the priority queues serve requests in the order they
        // were added: sequence 3 comes before 7 because 3 - 7 is negative.
        return sequence - other.sequence;
    }

    @Override
    public String toString() {
        // Gives, for example, "[X] " followed by the url and sequence 12 for a canceled request.
        return (canceled ? "[X] " : "[ ] ") + url + " " + sequence;
    }
}
