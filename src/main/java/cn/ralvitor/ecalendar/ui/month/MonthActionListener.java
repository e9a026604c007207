/*
 * Bridges month-page events into the fragment. A date selection stores the date on the fragment,
 * forwards it to its listeners, and syncs the day and week views depending on the source and pager
 * state. A day click applies the stored date again, and a long press opens the task editor for the
 * pressed day. The selection path also shows or hides the back-to-today button, checking the
 * fragment's animation flag so that a running fade-out is not cut short.
 */
package cn.ralvitor.ecalendar.ui.month;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.TimeMasterActivity;
import cn.ralvitor.ecalendar.bean.CalendarDayBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.CalendarStats;
import cn.ralvitor.ecalendar.manager.CreateStats;
import cn.ralvitor.ecalendar.tools.task.activity.AddTaskActivity;

import im.ecloud.ecalendar.pro.R;

/**
 * Callback on day/month view date selection, click, and long-hold.
 */
final class MonthActionListener implements MonthCallback {

    final MonthFragment fragment;

    MonthActionListener(MonthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDateSelected(int source, int pagerState, int year, int month, int day) {
        fragment.selectedYear = year;
        fragment.selectedMonth = month;
        fragment.selectedDay = day;
        if (fragment.monthChangeListener != null)
            fragment.monthChangeListener.onDateSelected(year, month, day);
        // Source 0 with state 0 updates the day view here. The next check covers state 1 from any
        // source except 2, so source 0 reaches the day view with state 0 or 1, while source 2
        // never does.
        if (source == 0 && fragment.dayView != null && pagerState == 0) {
            fragment.dayView.setTheDate(year, month, day, fragment.pendingDayRefresh);
            fragment.refreshMonthAndWeek();
        }
        if (source != 2
                && fragment.dayView != null && pagerState == 1) {
            fragment.dayView.setTheDate(year, month, day, fragment.pendingDayRefresh);
            fragment.refreshMonthAndWeek();
        }
        // The week view follows a source-2 selection only while the vertical pager is on page 1. A
        // pagerState of -1 is passed on as true in the week view's last argument.
        int mode = fragment.verticalPager.getCurrentPage();
        if (source == 2 && mode == 1) {
            if (fragment.weekView != null) {
                fragment.weekView.selectDate(year, month, day,
                        fragment.pendingWeekRefresh, pagerState == -1);
            }
            fragment.refreshWeekView();
        }
        // A source-0, state-0 selection is pushed into the week view with both flags true,
        // whatever page the vertical pager shows.
        if (source == 0 && pagerState == 0) {
            if (fragment.weekView != null) {
                fragment.weekView.selectDate(year, month, day, true, true);
            }
            fragment.refreshWeekView();
        }
        if (fragment.syncListener != null)
            fragment.syncListener.onDateChanged(year, month, day);
        // Show back-to-today button if not on today
        if (day != fragment.todayDay || month != fragment.todayMonth || year != fragment.todayYear) {
            // The button is shown if any of day, month or year differs from today. Matching today
            // hides it only while no fade animation is running; during the fade,
            // MonthAnimatorListener holds flag true and hides the button itself when the fade
            // ends.
            fragment.backToTodayButton.setVisibility(View.VISIBLE);
        } else if (!fragment.flag) {
            // Hide back button when returning to today
            fragment.backToTodayButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onDayClick() {
        // Clicks are ignored while the vertical pager is mid-scroll; otherwise the already stored
        // selection is applied again through setSelectedDate.
        if (!fragment.verticalPager.isScrolling()) {
            fragment.setSelectedDate(fragment.selectedYear, fragment.selectedMonth, fragment.selectedDay);
            CalendarStats.logEvent("monthView", "dayClick");
        }
    }

    @Override
    public final void onDayHold(CalendarDayBean dayInfo) {
        // Hold on day to create task
        CalendarUtils.prepareAddTask();
        // The intent carries the pressed day's year, month and day. It also carries fixed extras:
        // sub_catid 1000, catId -1 and the default category name string.
        Intent intent = new Intent(fragment.getActivity(), AddTaskActivity.class);
        intent.putExtra("year", dayInfo.year);
        intent.putExtra("month", dayInfo.month);
        intent.putExtra("date", dayInfo.day);
        intent.putExtra("sub_catid", 1000);
        TimeMasterActivity activity = (TimeMasterActivity) fragment.getActivity();
        intent.putExtra("catId", -1);
        intent.putExtra("catName", activity.getString(R.string.default_cat));
        fragment.startActivity(intent);
        // Passing 0 and 0 removes the enter and exit transition animations for the new activity.
        activity.overridePendingTransition(0, 0);
        CreateStats.logEvent("way", "monthViewHold");
    }
}
