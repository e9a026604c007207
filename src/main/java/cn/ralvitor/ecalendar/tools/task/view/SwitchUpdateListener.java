package cn.ralvitor.ecalendar.tools.task.view;

import android.animation.ValueAnimator;

/**
 * Moves the thumb along the running animation and fades the track with it.
 */
final class SwitchUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final SlideSwitch slideSwitch;

    SwitchUpdateListener(SlideSwitch slideSwitch) {
        this.slideSwitch = slideSwitch;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        slideSwitch.thumbX = (Integer) animation.getAnimatedValue();
        slideSwitch.trackAlpha = (int) (slideSwitch.thumbX * 255.0f / slideSwitch.maxThumbX);
        slideSwitch.refresh();
    }
}
