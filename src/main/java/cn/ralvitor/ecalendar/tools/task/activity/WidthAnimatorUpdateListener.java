/*
 * Drives a view's width from an integer-valued animator in InviteMembersActivity. Each frame
 * writes the animated value into the shared layout params and sets them back on the view, which
 * then lays out again.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;

final class WidthAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final InviteMembersActivity activity;
    final android.view.ViewGroup.LayoutParams params;
    final View view;

    WidthAnimatorUpdateListener(InviteMembersActivity activity, android.view.ViewGroup.LayoutParams layoutParams, View view) {
        this.activity = activity;
        this.params = layoutParams;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Integer values, since a Float would fail this cast.
        this.params.width = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        this.view.setLayoutParams(this.params);
    }
}
