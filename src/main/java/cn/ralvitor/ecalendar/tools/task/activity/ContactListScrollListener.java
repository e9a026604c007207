/*
 * Drives the contact list from its scroll callbacks. When scrolling stops, it asks the activity to
 * request statuses for the visible rows. While the list scrolls, it tracks the direction and hides
 * or shows topBar. The direction lives in the static SelectLocalContactActivity.scrollDirection
 * and changes only when the first visible index differs from activity.lastFirstVisibleItem.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;

final class ContactListScrollListener implements AbsListView.OnScrollListener {
    final SelectLocalContactActivity activity;

    ContactListScrollListener(SelectLocalContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int scrollState) {
        // Statuses are requested only once scrolling stops.
        if (scrollState == SCROLL_STATE_IDLE)
            activity.requestVisibleStatus();
    }

    @Override
    public void onScroll(AbsListView abslistview, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Direction is updated only while the list has children. Otherwise the previously stored
        // direction still decides what happens to the bar.
        if (activity.contactList.getChildCount() > 0) {
            View view = activity.contactList.getChildAt(firstVisibleItem);
            int al[] = new int[2];
            if (view != null)
                view.getLocationOnScreen(al);
            // 1: scrolling down, 2: scrolling up
            if (firstVisibleItem != activity.lastFirstVisibleItem) {
                // First visible item 5 after 3 gives direction 1, and 3 after 5 gives 2. Equal
                // indices leave the stored direction unchanged.
                if (firstVisibleItem > activity.lastFirstVisibleItem)
                    SelectLocalContactActivity.scrollDirection = 1;
                else
                    SelectLocalContactActivity.scrollDirection = 2;
                activity.lastFirstVisibleItem = firstVisibleItem;
            }
        }
        switch (SelectLocalContactActivity.scrollDirection) {
            // With no direction recorded, the bar is only forced visible once the first row is on
            // top.
            case 0:
                if (firstVisibleItem == 0)
                    activity.topBar.setVisibility(View.VISIBLE);
                break;
            case 1:
                if (activity.topBar.getVisibility() == View.VISIBLE && firstVisibleItem != 0) {
                    // Relative to itself, the bar slides up by its own height in 100 ms
                    // and becomes GONE. It stays while the first row is on top.
                    Animation animation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1F);
                    animation1.setDuration(100L);
                    activity.topBar.setAnimation(animation1);
                    activity.topBar.setVisibility(View.GONE);
                }
                break;
            case 2:
                // Scrolling up brings a hidden bar back, sliding it from one bar height above into
                // place over 100 ms.
                if (activity.topBar.getVisibility() == View.GONE) {
                    Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1F, Animation.RELATIVE_TO_SELF, 0.0F);
                    animation.setDuration(100L);
                    activity.topBar.startAnimation(animation);
                    activity.topBar.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
