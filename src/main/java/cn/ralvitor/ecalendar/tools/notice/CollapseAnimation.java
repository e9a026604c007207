/*
 * Shrinks a view from a given height to zero while fading it out, and hides it once the animation
 * ends.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

final class CollapseAnimation extends Animation {
    final int targetHeight;
    final View view;
    final AlarmSettingFragment activity;

    CollapseAnimation(AlarmSettingFragment activity, View view, int targetHeight) {
        this.activity = activity;
        this.view = view;
        this.targetHeight = targetHeight;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        // At the exact end the view is set to GONE instead of height 0, so it leaves the layout
        // and no longer takes space.
        if (interpolatedTime == 1.0F) {
            this.view.setVisibility(View.GONE);
        } else {
            // Height falls linearly with time; for example, targetHeight 200 at time 0.25 gives
            // 200 - 50 = 150.
            this.view.getLayoutParams().height = this.targetHeight - (int) (this.targetHeight * interpolatedTime);
            this.view.requestLayout();
        }
        CalendarUtils.setViewAlpha(this.view, 1.0F - interpolatedTime);
    }

    @Override
    public final boolean willChangeBounds() {
        // Returning true tells the animation framework that this animation changes the view's
        // bounds on each frame.
        return true;
    }
}
