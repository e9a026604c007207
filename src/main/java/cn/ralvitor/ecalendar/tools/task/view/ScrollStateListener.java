/*
 * Callback interface with three scroll events: open, close and reset.
 */
package cn.ralvitor.ecalendar.tools.task.view;

/**
 * 滚动状态监听
 */
public interface ScrollStateListener {

    void onOpen();

    void onClose();

    void onReset();
}
