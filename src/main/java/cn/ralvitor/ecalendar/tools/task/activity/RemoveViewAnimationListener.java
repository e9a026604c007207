/*
 * Removes a view from the selectedContainer of InviteMembersActivity once its animation ends;
 * start and cancel do nothing.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

final class RemoveViewAnimationListener extends AnimatorListenerAdapter {
    final InviteMembersActivity activity;
    final View view;

    RemoveViewAnimationListener(InviteMembersActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public final void onAnimationStart(Animator animator) {
    }

    public final void onAnimationEnd(Animator animator) {
        this.activity.selectedContainer.removeView(this.view);
    }

    /**
     * A cancelled animator still reports its end afterwards, so the view is removed in that case
     * too.
     */
    public final void onAnimationCancel(Animator animation) {
    }
}
