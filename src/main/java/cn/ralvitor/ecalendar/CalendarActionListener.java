/*
 * Callback interface pairing a date change, given as year, month and day, with a completion
 * notice.
 */
package cn.ralvitor.ecalendar;

/** 定义公共日历事件的接口 */
public interface CalendarActionListener {
    void onDateChanged(int year, int month, int day);

    void onComplete();
}
