/*
 * Collapses open row actions when the user starts dragging the contact list, and slides the top
 * bar out of or into view by scroll direction. The direction comes from comparing the first
 * visible index with the last one seen. It is kept in the static scrollDirection, so it persists
 * between callbacks until the index moves the other way.
 */
package cn.ralvitor.ecalendar.ui.contact;

import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;

final class ListScrollListener implements AbsListView.OnScrollListener {
    final ContactFragment fragment;

    ListScrollListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Scroll state 1 is SCROLL_STATE_TOUCH_SCROLL, a finger drag.
        if (fragment.contactAdapter != null && scrollState == 1) {
            fragment.contactAdapter.collapseActions();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (fragment.stickyList.getChildCount() > 0) {
            View firstVisibleItemView = fragment.stickyList.getChildAt(firstVisibleItem);
            int[] location = new int[2];
            if (firstVisibleItemView != null) {
                firstVisibleItemView.getLocationOnScreen(location);
            }
            // For example, lastFirstVisible 3 and a new index of 5 set direction 1, and moving
            // from 5 back to 2 sets 2. Equal indexes keep the old direction.
            if (firstVisibleItem != fragment.lastFirstVisible) {
                if (firstVisibleItem > fragment.lastFirstVisible) {
                    ContactFragment.scrollDirection = 1;
                } else {
                    ContactFragment.scrollDirection = 2;
                }
                fragment.lastFirstVisible = firstVisibleItem;
            }
        }
        // Direction 0 means no movement has been seen yet, and the top bar is shown only at the
        // very top. Direction 1 hides a visible bar unless item 0 is first, and 2 shows a hidden
        // bar. Type 1 is RELATIVE_TO_SELF, so the bar slides by its own height between Y offsets 0
        // and -1 over 100 ms.
        switch (ContactFragment.scrollDirection) {
            case 0:
                if (firstVisibleItem == 0) {
                    fragment.topLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                if (fragment.topLayout.getVisibility() == View.VISIBLE && firstVisibleItem != 0) {
                    TranslateAnimation hide = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, -1.0f);
                    hide.setDuration(100);
                    fragment.topLayout.setAnimation(hide);
                    fragment.topLayout.setVisibility(View.GONE);
                    return;
                }
                return;
            case 2:
                if (fragment.topLayout.getVisibility() == View.GONE) {
                    TranslateAnimation show = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, -1.0f, 1, 0.0f);
                    show.setDuration(100);
                    fragment.topLayout.startAnimation(show);
                    fragment.topLayout.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
