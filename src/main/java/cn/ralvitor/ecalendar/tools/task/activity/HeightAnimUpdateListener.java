/*
 * Animator update listener that scales a LinearLayout's height and its alpha together by the
 * animated float value.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.widget.LinearLayout;

final class HeightAnimUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    final MembersActivity activity;
    final LinearLayout.LayoutParams params;
    final int height;
    final LinearLayout layout;

    HeightAnimUpdateListener(MembersActivity membersActivity, LinearLayout.LayoutParams layoutParams, int i, LinearLayout linearLayout) {
        this.activity = membersActivity;
        this.params = layoutParams;
        this.height = i;
        this.layout = linearLayout;
    }

    @Override
    public final void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator animation) {
        // The animated value is cast to Float, so the animator must produce Float values. The
        // product with the target height is truncated: height 200 at value 0.5 gives 100, and at
        // 0.333 gives 66.
        this.params.height = (int) (((float) this.height) * ((Float) animation.getAnimatedValue()).floatValue());
        this.layout.setLayoutParams(this.params);
        // Also passes the same animated value to ViewHelper.setAlpha.
        com.nineoldandroids.view.ViewHelper.setAlpha(this.layout, ((Float) animation.getAnimatedValue()).floatValue());
    }
}
