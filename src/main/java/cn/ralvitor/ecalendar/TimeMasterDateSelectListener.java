/*
 * Stores a newly selected date on TimeMasterActivity. The month title is refreshed only when the
 * year or month changes, and reselecting the same date does nothing.
 */
package cn.ralvitor.ecalendar;

final class TimeMasterDateSelectListener implements DateSelectListener {
    final TimeMasterActivity activity;

    TimeMasterDateSelectListener(TimeMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSelected(int year, int month, int date) {
        if (activity.selectedMonth == month && activity.selectedYear == year && activity.selectedDate == date) {
            return;
        }
        // This is computed before the fields are overwritten. Moving from day 5 to day 9 of the
        // same month stores the date but skips the title update.
        final boolean monthChanged = (activity.selectedMonth != month || activity.selectedYear != year);
        activity.selectedYear = year;
        activity.selectedMonth = month;
        activity.selectedDate = date;
        if (monthChanged) {
            // monthFragment must be non-null whenever the month changes.
            activity.monthFragment.updateMonthTitle(year, month);
        }
    }
}
