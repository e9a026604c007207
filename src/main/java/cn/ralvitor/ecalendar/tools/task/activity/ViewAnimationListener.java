package cn.ralvitor.ecalendar.tools.task.activity;

import android.view.View;

import com.animation.core.AnimatorCallback;
import com.animation.core.BaseAnimator;

/**
 * The info sections become visible as soon as the animation starts. The cover is hidden only when
 * it ends.
 */
final class ViewAnimationListener implements AnimatorCallback {
    final AddTaskActivity activity;

    ViewAnimationListener(AddTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(BaseAnimator animation) {
        this.activity.contactAddressInfoLayout.setVisibility(View.VISIBLE);
        this.activity.alertRepeatInfoLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(BaseAnimator animation) {
        this.activity.coverLayout.setVisibility(View.GONE);
    }

    /**
     * Cancelling takes no action here.
     */
    @Override
    public final void onAnimationCancel() {
    }
}
