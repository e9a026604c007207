package cn.ralvitor.ecalendar.ui.base;

/**
 * Receives true or false whenever the watched visibility changes.
 */
public interface VisibilityListener {
    void onVisibilityChanged(boolean visible);
}
