/*
 * Drives each frame of the panel collapse, which animates from 1 to 0. The input panel's height is
 * set to startHeight plus heightSpan times the value, and the shadow's alpha is set to the value
 * itself.
 */
package cn.ralvitor.ecalendar.ui.memo;

import android.widget.RelativeLayout;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

final class HideAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final RelativeLayout.LayoutParams params;
    final int startHeight;
    final int heightSpan;
    final MemoFragment fragment;

    HideAnimUpdateListener(final MemoFragment fragment, final RelativeLayout.LayoutParams params, final int startHeight, final int heightSpan) {
        this.fragment = fragment;
        this.params = params;
        this.startHeight = startHeight;
        this.heightSpan = heightSpan;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator animator) {
        // The cast to int truncates. With startHeight 48 and heightSpan 152, a value of 0.25 gives
        // 86 px, and 0 returns the panel to startHeight.
        this.params.height = (int)(this.startHeight + this.heightSpan * (Float) animator.getAnimatedValue());
        this.fragment.editContent.setLayoutParams(this.params);
        ViewHelper.setAlpha(this.fragment.editShadow, ((Float) animator.getAnimatedValue()).floatValue());
    }
}
