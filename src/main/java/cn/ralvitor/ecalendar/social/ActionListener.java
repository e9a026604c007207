package cn.ralvitor.ecalendar.social;

/**
 * Listener for the stages of an action: start, success with a result, cancel and finish.
 */
public interface ActionListener {
    public void onSuccess(Object object);
    public void onCancel();
    public void onStart();
    public void onFinish();
}
