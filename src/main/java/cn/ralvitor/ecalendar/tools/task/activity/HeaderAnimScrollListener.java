package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;

/**
 * Hides the top bar while the list scrolls down and shows it again when the list scrolls up.
 */
final class HeaderAnimScrollListener implements AbsListView.OnScrollListener {
    final InviteMembersActivity activity;

    HeaderAnimScrollListener(InviteMembersActivity inviteMembersActivity) {
        this.activity = inviteMembersActivity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisiableItem, int visiableItemCount, int totalItemCount) {
        if (this.activity.contactListView.getChildCount() > 0) {
            View firstVisiableChildView = this.activity.contactListView.getChildAt(firstVisiableItem);
            int[] location = new int[2];
            if (firstVisiableChildView != null) {
                firstVisiableChildView.getLocationOnScreen(location);
            }
            // 1: scrolled down, 2: scrolled up
            if (firstVisiableItem != this.activity.lastFirstVisibleItem) {
                // lastFirstVisibleItem holds the last first-visible position. An unchanged position
                // keeps the previous direction in the static scrollDirection.
                if (firstVisiableItem > this.activity.lastFirstVisibleItem) {
                    InviteMembersActivity.scrollDirection = 1;
                } else {
                    InviteMembersActivity.scrollDirection = 2;
                }
                this.activity.lastFirstVisibleItem = firstVisiableItem;
            }
        }
        Animation animation;
        // State 0 means no direction has been seen yet, and the bar is only forced visible at the
        // top.
        switch (InviteMembersActivity.scrollDirection) {
            case 0:
                if (firstVisiableItem == 0) {
                    this.activity.topBar.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case 1:
                if (this.activity.topBar.getVisibility() == View.VISIBLE && firstVisiableItem != 0) {
                    // Offsets are relative to the bar itself, so the bar slides up by its own
                    // height over 100 ms and is then set GONE.
                    animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
                    animation.setDuration(100);
                    this.activity.topBar.setAnimation(animation);
                    this.activity.topBar.setVisibility(View.GONE);
                    return;
                }
                return;
            case 2:
                if (this.activity.topBar.getVisibility() == View.GONE) {
                    // Slides the bar in from one bar-height above. This runs only while the bar is
                    // GONE.
                    animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                    animation.setDuration(100);
                    this.activity.topBar.startAnimation(animation);
                    this.activity.topBar.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
