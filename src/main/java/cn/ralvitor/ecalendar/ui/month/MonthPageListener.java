/*
 * Keeps the vertical pager's views in step. Page 0 is the month view and page 1 the day view. At
 * drag start the page being left is frozen and the other view is brought to the fragment's
 * selected date. On settle the page now shown is enabled again, and the page index is stored as a
 * string through SettingsManager.
 */
package cn.ralvitor.ecalendar.ui.month;

import android.view.View;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.ui.base.PagerScrollListener;

/**
 * 月页面切换监听器 - 联动日、周、月视图
 */
final class MonthPageListener implements PagerScrollListener {

    final MonthFragment fragment;

    MonthPageListener(MonthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPagerDragStart(int startPage) {
        MLog.i("startPage:" + startPage);

        // Leaving the month page hides it, so no neighbour reload gets queued. It also blocks day
        // selection and moves the week view to the selected date.
        if (startPage == 0) {
            if (fragment.monthView != null) {
                fragment.monthView.setVisibleState(false);
            }
            if (fragment.dayView != null) {
                fragment.dayView.setCanSelect(false);
            }
            fragment.refreshMonthAndWeek();
            if (fragment.weekView != null) {
                fragment.weekView.selectDate(fragment.selectedYear, fragment.selectedMonth,
                        fragment.selectedDay, fragment.pendingWeekRefresh);
            }
            fragment.refreshWeekView();
        } else if (startPage == 1) {
            if (fragment.monthView != null) {
                fragment.monthView.setVisibleState(false);
                fragment.monthView.updateMonth(fragment.selectedYear, fragment.selectedMonth,
                        fragment.selectedDay, fragment.pendingMonthRefresh);
                fragment.refreshMonthView();
            }
            if (fragment.dayView != null) {
                fragment.dayView.setCanSelect(false);
            }
        }
    }

    @Override
    public final void onPagerSettled(int settledPage) {
        MLog.i("page:" + settledPage);

        // The page index is saved as its decimal string, for example "1" for the day view.
        SettingsManager.getInstance(fragment.getActivity()).setAdEnabled(String.valueOf(settledPage));

        if (settledPage == 0) {
            // 月视图为当前页
            if (fragment.monthView != null) {
                fragment.monthView.setVisibleState(true);
            }
        } else if (settledPage == 1) {
            // 日视图为当前页
            if (fragment.dayView != null) {
                fragment.dayView.setCanSelect(true);
                fragment.dayView.setTheDate(fragment.selectedYear, fragment.selectedMonth,
                        fragment.selectedDay, fragment.pendingDayRefresh);
            }
            // 首次进入日视图时展示滚动提示
            if (!fragment.settings.isScrollHintShown()) {
                fragment.scrollHintView.setVisibility(View.VISIBLE);
                fragment.settings.setScrollHintShown(true);
            }
        }
    }
}
