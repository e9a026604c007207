/*
 * Single-method callback receiving a chosen date as year, month and day.
 */
package cn.ralvitor.ecalendar;

public interface DateSelectListener {

    void onDateSelected(int year, int month, int day);

}
