package cn.ralvitor.ecalendar.tools.wheel;

/**
 * Told the date picked in a WheelDatePickerDialog; month is 1-based.
 */
public interface WheelDateChangeListener {
    void onWheelChanged(int year, int month, int day);
}
