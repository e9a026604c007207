/*
 * Prepares a LinearLayout for an expand animation. When the animator starts, it sets the given
 * layout params' height to 0, applies them and makes the layout visible. The end and cancel
 * callbacks do nothing, so the final height is whatever an update listener last applied to the
 * same params.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.widget.LinearLayout;

final class ExpandAnimListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final MembersActivity activity;
    final LinearLayout.LayoutParams params;
    final LinearLayout layout;

    ExpandAnimListener(MembersActivity membersActivity, LinearLayout.LayoutParams layoutParams, LinearLayout linearLayout) {
        this.activity = membersActivity;
        this.params = layoutParams;
        this.layout = linearLayout;
    }

    @Override
    public final void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
        // The height is set to 0 before the layout turns visible, so the layout appears
        // collapsed and then grows.
        this.params.height = 0;
        this.layout.setLayoutParams(this.params);
        this.layout.setVisibility(View.VISIBLE);
    }

    /**
     * Nothing restores a height here; if the animation stops early, the layout keeps the partial
     * height of the last frame.
     */
    @Override
    public final void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
    }

    @Override
    public final void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
    }
}
