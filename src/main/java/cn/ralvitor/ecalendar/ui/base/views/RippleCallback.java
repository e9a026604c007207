package cn.ralvitor.ecalendar.ui.base.views;

/**
 * Hears a RippleView's ends: the entry ripple has filled the view, the exit ripple has vanished.
 */
public interface RippleCallback {
    void onRippleReset();

    void onRippleExit();
}
