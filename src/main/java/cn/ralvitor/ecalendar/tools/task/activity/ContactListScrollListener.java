package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;

final class ContactListScrollListener implements AbsListView.OnScrollListener {
    final SelectLocalContactActivity activity;

    ContactListScrollListener(SelectLocalContactActivity selectlocalcontactactivity) {
        activity = selectlocalcontactactivity;
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i) {
        // State 0 is SCROLL_STATE_IDLE, so statuses are requested only once scrolling stops.
        if (i == 0)
            activity.requestVisibleStatus();
    }

    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k) {
        if (activity.contactList.getChildCount() > 0) {
            View view = activity.contactList.getChildAt(i);
            int al[] = new int[2];
            if (view != null)
                view.getLocationOnScreen(al);
            // 1: scrolling down, 2: scrolling up
            if (i != activity.pendingCount) {
                if (i > activity.pendingCount)
                    SelectLocalContactActivity.sequence = 1;
                else
                    SelectLocalContactActivity.sequence = 2;
                activity.pendingCount = i;
            }
        }
        switch (SelectLocalContactActivity.sequence) {
            case 0:
                // Before any direction is known, the bar is only shown again at the top of the
                // list.
                if (i == 0)
                    activity.topBar.setVisibility(0);
                break;
            case 1:
                if (activity.topBar.getVisibility() == 0 && i != 0) {
                    // With RELATIVE_TO_SELF values, the bar slides up by its own height in 100 ms
                    // and becomes GONE. It stays while the first row is on top.
                    Animation animation1 = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 1, -1F);
                    animation1.setDuration(100L);
                    activity.topBar.setAnimation(animation1);
                    activity.topBar.setVisibility(8);
                }
                break;
            case 2:
                if (activity.topBar.getVisibility() == 8) {
                    // The bar slides back down from one bar height above.
                    Animation animation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, -1F, 1, 0.0F);
                    animation.setDuration(100L);
                    activity.topBar.startAnimation(animation);
                    activity.topBar.setVisibility(0);
                }
                break;
        }
    }
}
