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
    public final void onScrollStateChanged(AbsListView absListView, int i) {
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
            if (firstVisiableItem != this.activity.pendingCount) {
                // pendingCount holds the last first-visible position. An unchanged position keeps
                // the previous direction in the static sInstanceCount.
                if (firstVisiableItem > this.activity.pendingCount) {
                    InviteMembersActivity.sInstanceCount = 1;
                } else {
                    InviteMembersActivity.sInstanceCount = 2;
                }
                this.activity.pendingCount = firstVisiableItem;
            }
        }
        Animation animation;
        // State 0 means no direction has been seen yet, and the bar is only forced visible (0) at
        // the top.
        switch (InviteMembersActivity.sInstanceCount) {
            case 0:
                if (firstVisiableItem == 0) {
                    this.activity.topBar.setVisibility(0);
                    return;
                }
                return;
            case 1:
                if (this.activity.topBar.getVisibility() == 0 && firstVisiableItem != 0) {
                    // Offsets are relative to the bar itself, so the bar slides up by its own
                    // height over 100 ms and is then set GONE (8).
                    animation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, -1.0f);
                    animation.setDuration(100);
                    this.activity.topBar.setAnimation(animation);
                    this.activity.topBar.setVisibility(8);
                    return;
                }
                return;
            case 2:
                if (this.activity.topBar.getVisibility() == 8) {
                    // Slides the bar in from one bar-height above. This runs only while the bar is
                    // GONE.
                    animation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, -1.0f, 1, 0.0f);
                    animation.setDuration(100);
                    this.activity.topBar.startAnimation(animation);
                    this.activity.topBar.setVisibility(0);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
