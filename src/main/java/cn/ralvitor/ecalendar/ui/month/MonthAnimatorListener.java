/*
 * Tracks the back-to-today button's fade. flag is true while the animation runs; at the end the
 * button is hidden and its alpha reset to 1, so it is fully opaque the next time it is shown. A
 * cancel changes neither flag nor the button.
 */
package cn.ralvitor.ecalendar.ui.month;

import android.view.View;

/**
 * Animation listener for back-to-today button transition.
 */
final class MonthAnimatorListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {

    final MonthFragment fragment;

    MonthAnimatorListener(MonthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
        fragment.flag = true;
    }

    @Override
    public final void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        fragment.flag = false;
        fragment.backToTodayButton.setVisibility(View.GONE);
        fragment.backToTodayButton.setAlpha(1.0f);
    }

    @Override
    public final void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
    }
}
