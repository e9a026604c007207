/*
 * Callback that receives the day number of a selected day.
 */
package cn.ralvitor.ecalendar.ui.week;

public interface OnDaySelectListener {
    void onDaySelected(int day);
}
