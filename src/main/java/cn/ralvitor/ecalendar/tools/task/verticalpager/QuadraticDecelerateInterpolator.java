/*
 * Ease-out curve 2t − t², which maps 0 to 0, 0.5 to 0.75 and 1 to 1; the pager's Scroller uses it
 * to slow each scroll toward its end.
 */
package cn.ralvitor.ecalendar.tools.task.verticalpager;

import android.view.animation.Interpolator;

final class QuadraticDecelerateInterpolator implements Interpolator {

    final TaskDetailVerticalPagerView pager;

    QuadraticDecelerateInterpolator(TaskDetailVerticalPagerView pager) {
        this.pager = pager;
    }

    @Override
    public final float getInterpolation(float input) {
        return (-input * (input - 2));
    }

}
