/*
 * Feeds each frame of an integer ValueAnimator into the scroll view, storing the animated value as
 * animatedOffset and then calling refreshOffset to apply it.
 */
package cn.ralvitor.ecalendar.tools.task.verticalpager;

import com.nineoldandroids.animation.ValueAnimator;

final class PullRefreshUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    PullRefreshUpdateListener(InnerTopPull2RefreshScrollView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animatio) {
        view.animatedOffset = (Integer) animatio.getAnimatedValue();
        view.refreshOffset();
    }

    final InnerTopPull2RefreshScrollView view;
}
