/*
 * Animates a PullToRefreshBase's scroll from one Y to another over 190ms by reposting itself every
 * 16ms on the given Handler. The first run only records the start time, and each later run scrolls
 * to an eased position. When the target Y is reached, or after stop, it fires onPullEvent and
 * resets the header and footer labels, provided the target still flags isSmoothScrolling.
 */
package cn.ralvitor.ecalendar.ui.base.views.pull;

import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

final class SmoothScrollRunnable implements Runnable {
    final PullToRefreshBase target;
    private final Interpolator interpolator;
    private final int scrollToY;
    private final int scrollFromY;
    private final Handler handler;
    private boolean continueRunning = true;
    private long startTime = -1;
    private int currentY = -1;

    public SmoothScrollRunnable(PullToRefreshBase target, Handler handler, int fromY, int toY) {
        this.target = target;
        this.handler = handler;
        this.scrollFromY = fromY;
        this.scrollToY = toY;
        interpolator = new AccelerateDecelerateInterpolator();
    }

    @Override
    public void run() {
        if (startTime == -1) {
            startTime = System.currentTimeMillis();
        } else {
            // 190ms内完成滚动
            long normalizedTime = 1000 * (System.currentTimeMillis() - startTime) / 190;
            normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);
            // Example: from 0 to -150, 95ms in gives 500, eased to 0.5, so deltaY is 75 and
            // currentY is -75; at 190ms or later progress is 1000, currentY equals the target, and
            // the loop ends.
            final int deltaY = Math.round((scrollFromY - scrollToY) * interpolator.getInterpolation(normalizedTime / 1000f));
            currentY = scrollFromY - deltaY;
            target.scrollTo(0, currentY);
        }
        if (continueRunning && scrollToY != currentY) {
            handler.postDelayed(this, 16L);
        } else if (target.isSmoothScrolling) {
            target.onPullEvent();
            if (target.headerLayout != null) {
                target.headerLayout.resetLabel();
            }
            if (target.footerLayout != null) {
                target.footerLayout.resetLabel();
            }
        }
    }

    public final void stop() {
        continueRunning = false;
        handler.removeCallbacks(this);
    }
}
