/*
 * Smooth-scrolls the pager's first child to its origin; the pager posts it a third of the way into
 * a return-to-zero animation, and only when that child is an InnerTopScrollView.
 */
package cn.ralvitor.ecalendar.tools.task.verticalpager;

import android.view.View;

final class SmoothScrollTopRunnable implements Runnable {

    final TaskDetailVerticalPagerView pager;
    final View childView;

    SmoothScrollTopRunnable(TaskDetailVerticalPagerView pager, View childView) {
        this.pager = pager;
        this.childView = childView;
    }

    @Override
    public final void run() {
        ((InnerTopScrollView) childView).smoothScrollTo(0, 0);
    }
}
