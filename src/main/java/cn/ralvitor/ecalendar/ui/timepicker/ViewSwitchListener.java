/*
 * Completes an animated switch begun by switchView. At the start it shows the target view and
 * disables the bottom bar. At the end it hides the old view, makes the target current and
 * re-enables the bar.
 */
package cn.ralvitor.ecalendar.ui.timepicker;

import android.view.View;

final class ViewSwitchListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final TimePickerDialog owner;

    ViewSwitchListener(TimePickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
        owner.pendingView.setVisibility(View.VISIBLE);
        owner.bottomBar.setEnabled(false);
    }

    @Override
    public final void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
    }

    @Override
    public final void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        if (owner.currentView != null) {
            owner.currentView.setVisibility(View.INVISIBLE);
        }
        owner.currentView = owner.pendingView;
        // isQuickMode is inverted rather than assigned, so it tracks the timeline only when each
        // animated switch enters or leaves the timeline.
        owner.isQuickMode = !owner.isQuickMode;
        owner.bottomBar.setEnabled(true);
    }
}
