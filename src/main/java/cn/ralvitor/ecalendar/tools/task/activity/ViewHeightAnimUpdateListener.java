/*
 * Animator update listener that scales the height and alpha of a member row's action layout by the
 * animated float value.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.widget.LinearLayout;

final class ViewHeightAnimUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    final MembersActivity activity;
    final LinearLayout.LayoutParams params;
    final int height;
    final MemberViewHolder panel;

    ViewHeightAnimUpdateListener(MembersActivity membersActivity, LinearLayout.LayoutParams layoutParams, int height, MemberViewHolder memberViewHolder) {
        this.activity = membersActivity;
        this.params = layoutParams;
        this.height = height;
        this.panel = memberViewHolder;
    }

    @Override
    public final void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animation) {
        // The Float value times the stored height is truncated to int, so height 120 at value 0.25
        // gives 30; the same params object is changed and reapplied on every frame.
        this.params.height = (int) (((float) this.height) * ((Float) animation.getAnimatedValue()).floatValue());
        this.panel.actionLayout.setLayoutParams(this.params);
        com.nineoldandroids.view.ViewHelper.setAlpha(this.panel.actionLayout, ((Float) animation.getAnimatedValue()).floatValue());
    }
}
