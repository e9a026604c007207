package cn.ralvitor.eloader;

/** Receives a request's parsed result on the main thread. */
public interface ResultCallback<T> {
    void onResult(T result);
}
