/*
 * Receives a chosen reminder as one offset or an offset array, plus its display text.
 */
package cn.ralvitor.ecalendar.ui.timepicker;

/**
 * 事件提醒回调
 *
 */
public interface AlertSelectListener {
    void onSelected(long millis, String text);

    void onSelected(long[] millis, String text);
}
