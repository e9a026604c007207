package cn.ralvitor.eloader;

/** Receives a request's failure on the main thread. */
public interface ErrorCallback {
    void onError(LoadError error);
}
