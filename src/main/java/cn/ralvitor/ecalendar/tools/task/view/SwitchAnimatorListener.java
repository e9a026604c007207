package cn.ralvitor.ecalendar.tools.task.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * When the thumb has settled, the switch takes the new state and tells its listener.
 */
final class SwitchAnimatorListener extends AnimatorListenerAdapter {
    final SlideSwitch slideSwitch;
    final boolean open;

    SwitchAnimatorListener(SlideSwitch slideSwitch, boolean open) {
        this.slideSwitch = slideSwitch;
        this.open = open;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        slideSwitch.isOpen = open;
        if (slideSwitch.listener != null) {
            if (open) {
                slideSwitch.listener.onOpen();
            } else {
                slideSwitch.listener.onClose();
            }
        }
    }
}
