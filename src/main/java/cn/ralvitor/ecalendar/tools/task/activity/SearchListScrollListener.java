package cn.ralvitor.ecalendar.tools.task.activity;

import android.widget.AbsListView;

final class SearchListScrollListener implements AbsListView.OnScrollListener {
    final SelectLocalContactActivity activity;

    SearchListScrollListener(SelectLocalContactActivity selectlocalcontactactivity) {
        activity = selectlocalcontactactivity;
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i) {
        // State 0 is SCROLL_STATE_IDLE, so search result statuses are requested only after
        // scrolling stops.
        if (i == 0)
            activity.requestVisibleSearchStatus();
    }

    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k) {
    }
}
