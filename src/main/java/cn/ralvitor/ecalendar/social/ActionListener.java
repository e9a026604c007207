package cn.ralvitor.ecalendar.social;

/**
 * Listener for the stages of an action: start, success with a result, cancel and finish.
 */
public interface ActionListener {
    public void onSuccess(Object object);
    public default void onCancel() {
    }
    public void onStart();
    public default void onFinish() {
    }
    public default void onFailure() {
    }
    /** The request succeeded but brought no data. */
    public default void onEmpty() {
    }
}
