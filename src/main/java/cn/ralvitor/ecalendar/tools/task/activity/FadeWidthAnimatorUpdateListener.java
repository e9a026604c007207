package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

final class FadeWidthAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final InviteMembersActivity activity;
    final android.widget.LinearLayout.LayoutParams params;
    final int finalWidth;
    final View view;

    FadeWidthAnimatorUpdateListener(InviteMembersActivity activity, android.widget.LinearLayout.LayoutParams layoutParams, int finalWidth, View view) {
        this.activity = activity;
        this.params = layoutParams;
        this.finalWidth = finalWidth;
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The value is a Float fraction of finalWidth, so 0.5 of 200 gives 100 px.
        float value = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        this.params.width = (int) (((float) this.finalWidth) * value);
        // Below 0.5 the view is fully transparent. From there alpha rises linearly, so it
        // reaches 1.0 at 1.0.
        if (value < 0.5f) {
            ViewHelper.setAlpha(this.view, 0.0f);
        } else {
            ViewHelper.setAlpha(this.view, 2.0f * (value - 0.5f));
        }
        this.view.setLayoutParams(this.params);
    }
}
