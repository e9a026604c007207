/*
 * Watches scroll changes on the activity's topScrollView and asks the activity to recompute its
 * title background alpha whenever the vertical offset has moved.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.ViewTreeObserver;

final class BottomScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    final TaskDetailNewVisionActivity activity;
    int lastScrollY;

    BottomScrollListener(TaskDetailNewVisionActivity activity) {
        this.activity = activity;
        this.lastScrollY = 0;
    }

    @Override
    public final void onScrollChanged() {
        int currentY = activity.topScrollView.getScrollY();
        // Scroll callbacks can fire without any vertical change, so the alpha update runs only
        // when scrollY differs from the last value seen.
        if (lastScrollY != currentY) {
            lastScrollY = activity.topScrollView.getScrollY();
            TaskDetailNewVisionActivity.updateTitleBgAlpha(activity);
        }
    }
}
