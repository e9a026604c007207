/*
 * Drives each frame of the panel expansion, which animates from 0 to 1. Height is startHeight plus
 * heightSpan times the value, and the shadow's alpha equals the value, so the shadow fades in as
 * the panel grows.
 */
package cn.ralvitor.ecalendar.ui.memo;

import android.widget.RelativeLayout;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

final class ShowAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final RelativeLayout.LayoutParams params;
    final int startHeight;
    final int heightSpan;
    final MemoFragment fragment;

    ShowAnimUpdateListener(final MemoFragment fragment, final RelativeLayout.LayoutParams params, final int startHeight, final int heightSpan) {
        this.fragment = fragment;
        this.params = params;
        this.startHeight = startHeight;
        this.heightSpan = heightSpan;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator animator) {
        // With startHeight 48 and heightSpan 152, a value of 0.75 gives 162 px after truncation.
        this.params.height = (int)(this.startHeight + this.heightSpan * (Float) animator.getAnimatedValue());
        this.fragment.editContent.setLayoutParams(this.params);
        ViewHelper.setAlpha(this.fragment.editShadow, ((Float) animator.getAnimatedValue()).floatValue());
    }
}
