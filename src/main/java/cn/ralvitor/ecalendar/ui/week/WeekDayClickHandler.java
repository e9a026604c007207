/*
 * Handles a tap reported by a week view: it reads the bean at that 1-based position from the
 * controller's middle page, passes its date to the controller's date listener and stores it as the
 * controller's selected date.
 */
package cn.ralvitor.ecalendar.ui.week;

import cn.ralvitor.ecalendar.bean.CalendarDayBean;

final class WeekDayClickHandler implements OnDaySelectListener {
    final WeekFlipController owner;

    WeekDayClickHandler(WeekFlipController owner) {
        this.owner = owner;
    }

    @Override
    public final void onDaySelected(int pos) {
        final MyMonthView4Week v = (MyMonthView4Week) owner.flowView.getChildAt(1);
        if (pos <= v.getDayList().size()) {
            CalendarDayBean bean = v.getDayList().get(pos - 1);
            if (owner.dateListener != null) {
                owner.dateListener.onDateSelected(1, 1, bean.year,
                        bean.month, bean.day);
            }
            owner.selectedYear = bean.year;
            owner.selectedMonth = bean.month;
            owner.selectedDay = bean.day;
        }
    }
}
