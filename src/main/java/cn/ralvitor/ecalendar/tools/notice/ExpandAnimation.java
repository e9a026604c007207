/*
 * Grows a view from zero to a given height while fading it in, the reverse of CollapseAnimation.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import cn.ralvitor.ecalendar.manager.CalendarUtils;

final class ExpandAnimation extends Animation {
    final int targetHeight;
    final View view;
    final AlarmSettingFragment activity;

    ExpandAnimation(AlarmSettingFragment activity, View view, int targetHeight) {
        this.activity = activity;
        this.view = view;
        this.targetHeight = targetHeight;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        CalendarUtils.setViewAlpha(this.view, interpolatedTime);
        // At the very start the height is set to 0 before the view becomes VISIBLE, so a hidden
        // view appears without a flash at full size.
        if (interpolatedTime == 0.0F) {
            this.view.getLayoutParams().height = 0;
            this.view.requestLayout();
            this.view.setVisibility(View.VISIBLE);
        } else {
            // The height is truncated to an int; for example, target 200 at time 0.5 gives 100.
            this.view.getLayoutParams().height = (int) (this.targetHeight * interpolatedTime);
            this.view.requestLayout();
        }
    }

    @Override
    public final boolean willChangeBounds() {
        return true;
    }
}
