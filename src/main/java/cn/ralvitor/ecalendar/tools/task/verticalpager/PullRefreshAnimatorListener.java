/*
 * Tracks the running state of an animator on an InnerTopPull2RefreshScrollView by writing its
 * animating flag: false when the animation starts, true when it ends; cancelling leaves the flag
 * as it is.
 */
package cn.ralvitor.ecalendar.tools.task.verticalpager;

final class PullRefreshAnimatorListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    PullRefreshAnimatorListener(InnerTopPull2RefreshScrollView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public final void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
    }

    @Override
    public final void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
        view.animating = false;
    }

    @Override
    public final void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        view.animating = true;
    }

    final InnerTopPull2RefreshScrollView view;
    final int index;
}
