/*
 * Stores a clicked date as the presenter's selected date, but only when year, month and day are
 * all positive.
 */
package cn.ralvitor.ecalendar.ui.adapter2;

final class DateChangeListener implements OnDateClickListener {
    final MonthListPresenter presenter;

    DateChangeListener(MonthListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onDateClick(int year, int month, int day) {
        // A zero or negative part leaves the previous selection unchanged.
        if (year > 0 && month > 0 && day > 0) {
            presenter.selectedYear = year;
            presenter.selectedMonth = month;
            presenter.selectedDay = day;
        }
    }
}
