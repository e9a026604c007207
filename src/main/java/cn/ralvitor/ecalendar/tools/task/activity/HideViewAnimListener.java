package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

/**
 * Sets the member row's action layout to GONE when the animation ends. The other callbacks do
 * nothing.
 */
final class HideViewAnimListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final MembersActivity activity;
    final MemberViewHolder holder;

    HideViewAnimListener(MembersActivity membersActivity, MemberViewHolder memberViewHolder) {
        this.activity = membersActivity;
        this.holder = memberViewHolder;
    }

    @Override
    public final void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
    }

    @Override
    public final void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        this.holder.actionLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
    }
}
