package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.widget.LinearLayout;

final class WidthFadeUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    final SelectLocalContactActivity activity;
    final LinearLayout.LayoutParams layoutParams;
    final int targetWidth;
    final View view;

    WidthFadeUpdateListener(SelectLocalContactActivity activity, LinearLayout.LayoutParams layoutParams, int targetWidth, View view) {
        this.activity = activity;
        this.layoutParams = layoutParams;
        this.targetWidth = targetWidth;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator an) {
        // The value must be a Float, and the width scales with it: 0.25 with targetWidth 200 gives
        // 50, truncated toward zero.
        float fraction = ((Float) an.getAnimatedValue()).floatValue();
        layoutParams.width = (int) (fraction * (float) targetWidth);
        // stay transparent for the first half, then fade in
        if (fraction < 0.5F)
            com.nineoldandroids.view.ViewHelper.setAlpha(view, 0.0F);
        else
            com.nineoldandroids.view.ViewHelper.setAlpha(view, 2.0F * (fraction - 0.5F));
        view.setLayoutParams(layoutParams);
    }
}
