/*
 * Holds the activity and one view so the view stays laid out while its animation plays. Once the
 * animation ends, the view is detached from selectedContainer. The start and cancel callbacks are
 * empty overrides.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

final class ViewRemoveAnimatorListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {

    final SelectLocalContactActivity activity;
    final View view;

    ViewRemoveAnimatorListener(SelectLocalContactActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
    }

    /**
     * Only this callback acts, removing the view from selectedContainer; the other two callbacks do
     * nothing.
     */
    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        activity.selectedContainer.removeView(view);
    }

    @Override
    public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
    }
}
