package cn.ralvitor.ecalendar.social;

/**
 * Listener for the stages of an action: start, success with a result, failure, an empty result,
 * cancel and finish. Only start and success must be implemented.
 */
public interface ActionListener {
    public void onStart();
    public void onSuccess(Object object);
    public default void onFailure() {
    }
    /** The request succeeded but brought no data. */
    public default void onEmpty() {
    }
    public default void onCancel() {
    }
    public default void onFinish() {
    }
}
