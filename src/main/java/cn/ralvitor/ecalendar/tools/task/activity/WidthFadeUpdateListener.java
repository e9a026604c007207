package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;
import android.widget.LinearLayout;

final class WidthFadeUpdateListener implements com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener {
    final SelectLocalContactActivity activity;
    final LinearLayout.LayoutParams layoutParams;
    final int targetWidth;
    final View view;

    WidthFadeUpdateListener(SelectLocalContactActivity selectlocalcontactactivity, LinearLayout.LayoutParams layoutparams, int i, View view1) {
        activity = selectlocalcontactactivity;
        layoutParams = layoutparams;
        targetWidth = i;
        view = view1;
    }

    @Override
    public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator an) {
        // h() must yield a Float, and the width scales with it: 0.25 with targetWidth 200 gives
        // 50, truncated toward zero.
        float f = ((Float) an.getAnimatedValue()).floatValue();
        layoutParams.width = (int) (f * (float) targetWidth);
        // stay transparent for the first half, then fade in
        if (f < 0.5F)
            com.nineoldandroids.view.ViewHelper.setAlpha(view, 0.0F);
        else
            com.nineoldandroids.view.ViewHelper.setAlpha(view, 2.0F * (f - 0.5F));
        view.setLayoutParams(layoutParams);
    }
}
