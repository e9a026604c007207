package cn.ralvitor.ecalendar.ui.base;

/**
 * Receives a boolean visibility flag each time a toggle happens.
 */
public interface ToggleListener {
    void onToggle(boolean visible);
}
