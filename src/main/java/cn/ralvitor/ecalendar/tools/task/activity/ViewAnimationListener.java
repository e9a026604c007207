/*
 * Shows the contact/address and alert/repeat rows of AddTaskActivity when an animation starts and
 * hides the cover layout when it ends, so the rows are visible while it runs.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

final class ViewAnimationListener extends AnimatorListenerAdapter {
    final AddTaskActivity activity;

    ViewAnimationListener(AddTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        this.activity.contactAddressInfoLayout.setVisibility(View.VISIBLE);
        this.activity.alertRepeatInfoLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // End also follows a cancel, so the cover is hidden either way.
        this.activity.coverLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }
}
