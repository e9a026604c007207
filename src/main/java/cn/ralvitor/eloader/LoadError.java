package cn.ralvitor.eloader;

/**
 * A failed request: no connection, a timeout, a server status outside 2xx, or a reply that could
 * not be parsed. networkResponse is set where the server answered.
 */
public class LoadError extends Exception {
    public final NetworkResponse networkResponse;

    public LoadError() {
        networkResponse = null;
    }

    public LoadError(NetworkResponse response) {
        networkResponse = response;
    }

    public LoadError(String message) {
        super(message);
        networkResponse = null;
    }

    public LoadError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }
}
