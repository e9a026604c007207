/*
 * Applies a date picked on the wheel. It stores year, month and day on the fragment, switches the
 * fragment with onViewModeChanged(2), and then closes the picker.
 */
package cn.ralvitor.ecalendar.ui.month;

import cn.ralvitor.ecalendar.tools.wheel.WheelDateChangeListener;

/**
 * Callback when user selects a date from the wheel date picker.
 */
final class WheelDateListener implements WheelDateChangeListener {

    final MonthFragment fragment;

    WheelDateListener(MonthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onWheelChanged(int year, int month, int day) {
        fragment.selectedYear = year;
        fragment.selectedMonth = month;
        fragment.selectedDay = day;
        fragment.onViewModeChanged(2);
        // The picker is dismissed only after the fragment has already taken the new date.
        fragment.datePicker.cancel();
    }
}
