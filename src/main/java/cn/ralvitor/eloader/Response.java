package cn.ralvitor.eloader;

/** The parsed outcome of a request: a result with its cache entry, or an error. */
public class Response<T> {
    public final T result;
    public final CacheEntry cacheEntry;
    public final LoadError error;
    /** Set when a soft-expired cache hit is delivered while a refresh is on the way. */
    public boolean intermediate = false;

    private Response(T result, CacheEntry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    private Response(LoadError error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }

    public static <T> Response<T> success(T result, CacheEntry cacheEntry) {
        return new Response<T>(result, cacheEntry);
    }

    public static <T> Response<T> error(LoadError error) {
        return new Response<T>(error);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
