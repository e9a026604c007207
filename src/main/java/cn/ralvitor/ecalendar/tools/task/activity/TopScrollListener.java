/*
 * Watches scroll changes of mVp and asks the task detail activity to recompute its title
 * background alpha when the vertical offset moves, as BottomScrollListener does for topScrollView.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.ViewTreeObserver;

final class TopScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    final TaskDetailNewVisionActivity activity;
    int lastScrollY;

    TopScrollListener(TaskDetailNewVisionActivity activity) {
        this.activity = activity;
        this.lastScrollY = 0;
    }

    @Override
    public final void onScrollChanged() {
        int currentY = activity.mVp.getScrollY();
        if (lastScrollY != currentY) {
            lastScrollY = activity.mVp.getScrollY();
            TaskDetailNewVisionActivity.updateTitleBgAlpha(activity);
        }
    }
}
