/*
 * Handles drags on the top handle of the selection box by moving its top edge while the bottom
 * stays fixed, so topMargin and height change by opposite amounts. Each scroll event first clamps
 * the top to the time axis. It then skips any update that would shrink the box to a quarter hour
 * above its 40dp allowance. On upward drags it scrolls the scroll view when the box reaches the
 * view's top. Finally it writes the layout params and has the picker recompute the times.
 */
package cn.ralvitor.ecalendar.ui.base.views.timeline;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

final class TimeLineTopResizeListener implements GestureDetector.OnGestureListener {
    final TimeLinePicker timeLine;

    TimeLineTopResizeListener(TimeLinePicker host) {
        this.timeLine = host;
    }
    public final boolean onDown(MotionEvent e) {
        return true;
    }
    public final void onShowPress(MotionEvent e) {
    }
    public final boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
    public final boolean onScroll(MotionEvent begin, MotionEvent end, float distanceX, float distanceY) {
        int diff = (int) (end.getY() - begin.getY());
        if (diff != 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) timeLine.selectLayer.getLayoutParams();
            // Height changes by -diff to keep the bottom edge in place. For example, topMargin
            // 200, height 300 and diff -20 give 180 and 320.
            int topMargin = params.topMargin + diff;
            int height = params.height - diff;
            boolean isTouchTop = false;
            if (topMargin < 0) {
                // Selection crossed the top of the time axis
                int hasMoveDistance = params.topMargin - timeLine.scrollStep;
                // A drag longer than one scroll step is cut to exactly one step if that step still
                // ends at or below zero. Otherwise the top is pinned at zero.
                if (diff < -timeLine.scrollStep && hasMoveDistance >= 0) {
                    // Don't cross time scale values define moving steps
                    diff = -timeLine.scrollStep;
                    topMargin = params.topMargin + diff;
                    height = params.height - diff;
                } else {
                    isTouchTop = true;
                    MLog.d("到顶部了");
                    topMargin = 0;
                    // Height grows by the distance the top moved. Pinning at zero from topMargin
                    // 10 adds 10.
                    height = params.height - (topMargin-params.topMargin);
                }
            }
            // Height set minimum limit
            boolean isTouchBottom = (height - CalendarUtils.dipToPx(timeLine.context, 40)) <= timeLine.bgView.getHourHeight() / 4;
            // Here check the height is valid, whether over the scope of time.
            if (!isTouchBottom) {
                // Reached only while height minus 40dp exceeds a quarter of an hour's height.
                // Scrolling is checked only for upward drags, and uses the raw gesture delta.
                if (end.getY() - begin.getY() < 0) {
                    // scroll when need on scrollView whose top at screen
                    int[] scrollViewLocation = new int[2];
                    timeLine.scrollView.getLocationInWindow(scrollViewLocation);
                    int[] selectLayerLocation = new int[2];
                    timeLine.selectLayer.getLocationInWindow(selectLayerLocation);
                    // Scrolls only when the box top is at or above the scroll view's top on screen
                    // and the view is not already scrolled to zero.
                    if (selectLayerLocation[1] <= scrollViewLocation[1] && timeLine.scrollView.getScrollY() > 0) {
                        if (!isTouchTop) {
                            // The value returned by scrollUp replaces diff, and top and height are
                            // recomputed from it, so the bottom edge still stays fixed.
                            int targetY = TimeLinePicker.scrollUp(timeLine, diff);
                            topMargin = params.topMargin + targetY;
                            height = params.height - (topMargin - params.topMargin);
                        } else {
                            TimeLinePicker.scrollUp(timeLine, diff);
                        }
                    }
                }
                params.height = height;
                params.setMargins(params.leftMargin, topMargin, params.rightMargin, params.bottomMargin);
                timeLine.selectLayer.setLayoutParams(params);
                // Turns the new pixel top and height into start and end times on the picker.
                TimeLinePicker.updateTimeByPosition(timeLine, topMargin, height);
            }
        }
        // Always consumes the gesture, even when the box was left unchanged.
        return true;
    }
    public final void onLongPress(MotionEvent e) {
    }
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
