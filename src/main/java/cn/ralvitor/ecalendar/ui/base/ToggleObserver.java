package cn.ralvitor.ecalendar.ui.base;

/**
 * Single onToggle callback receiving the new visibility as a boolean.
 */
public interface ToggleObserver {
    void onToggle(boolean visible);
}
