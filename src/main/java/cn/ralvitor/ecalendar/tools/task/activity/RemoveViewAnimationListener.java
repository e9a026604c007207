package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import com.animation.core.AnimatorCallback;
import com.animation.core.BaseAnimator;

final class RemoveViewAnimationListener implements AnimatorCallback {
    final InviteMembersActivity activity;
    final View view;

    RemoveViewAnimationListener(InviteMembersActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public final void onAnimationStart(BaseAnimator animator) {
    }

    /**
     * The view is removed from selectedContainer only after the animation ends. Start and cancel
     * take no action.
     */
    public final void onAnimationEnd(BaseAnimator animator) {
        this.activity.selectedContainer.removeView(this.view);
    }

    public final void onAnimationCancel() {
    }
}
