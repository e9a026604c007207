package cn.ralvitor.eloader;

/**
 * A failed request: no connection, a timeout, a server status outside 2xx, or a reply that could
 * not be parsed.
 */
public class LoadError extends Exception {
    public LoadError(String message) {
        super(message);
    }

    public LoadError(Throwable cause) {
        super(cause);
    }
}
