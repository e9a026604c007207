/*
 * Callback for a chosen day, given as separate year, month and day.
 */
package cn.ralvitor.ecalendar.ui.adapter2;

public interface OnDateClickListener {
    void onDateClick(int year, int month, int day);
}
