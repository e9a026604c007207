package cn.ralvitor.ecalendar.tools.task.activity;

/**
 * Sets the member row's action layout to GONE (8) when callback b fires. The other callbacks do
 * nothing.
 */
final class HideViewAnimListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final MembersActivity activity;
    final MemberViewHolder view;

    HideViewAnimListener(MembersActivity membersActivity, MemberViewHolder memberViewHolder) {
        this.activity = membersActivity;
        this.view = memberViewHolder;
    }

    @Override
    public final void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
    }

    @Override
    public final void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        this.view.actionLayout.setVisibility(8);
    }

    @Override
    public final void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
    }
}
