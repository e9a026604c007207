package cn.ralvitor.ecalendar.ui.base;

/**
 * ActivityFinisher closes the activity on it. Both gesture handlers fire it.
 */
public interface FinishListener {
    void onFinish();
}
