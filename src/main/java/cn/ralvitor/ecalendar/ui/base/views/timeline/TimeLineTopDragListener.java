package cn.ralvitor.ecalendar.ui.base.views.timeline;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/**
 * Moves the whole selection by the drag distance, keeping its height, clamping it to the 24-hour
 * axis and scrolling the list when it reaches a visible edge.
 */
final class TimeLineTopDragListener implements GestureDetector.OnGestureListener {
    final TimeLinePicker timeLine;

    TimeLineTopDragListener(TimeLinePicker host) {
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
        // begin is the gesture's first event, so diff is the total drag since touch down and is
        // added to the current margin on every call.
        int diff = (int) (end.getY() - begin.getY());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) timeLine.selectLayer.getLayoutParams();
        int topMargin = params.topMargin + diff;
        // dragging upwards, only the top margin changes
        if (diff < 0) {
            // Drag give the mark that has arrived at the top in time axis
            boolean isTouchTop = false;
            if (topMargin < 0) {
                // Selection crossed the top of the time axis
                int hasMoveDistance = params.topMargin - timeLine.scrollStep;
                // Moves one scrollStep only when the drag is larger than a step and the step still
                // keeps the margin at 0 or more.
                if (diff < -timeLine.scrollStep && hasMoveDistance >= 0) {
                    // Don't cross time scale values define moving steps
                    diff = -timeLine.scrollStep;
                    topMargin = params.topMargin + diff;
                } else {
                    // Clamp to the top
                    topMargin = 0;
                    isTouchTop = true;
                }
            }
            int[] scrollViewLocation = new int[2];
            timeLine.scrollView.getLocationInWindow(scrollViewLocation);
            int[] selectLayerLocation = new int[2];
            timeLine.selectLayer.getLocationInWindow(selectLayerLocation);
            // scroll when need on scrollView whose top at screen
            if (selectLayerLocation[1] <= scrollViewLocation[1] && timeLine.scrollView.getScrollY() > 0) {
                if (!isTouchTop) {
                    int targetY = TimeLinePicker.scrollUp(timeLine, diff);
                    topMargin = params.topMargin + targetY;
                } else {
                    TimeLinePicker.scrollUp(timeLine, diff);
                }
            }
        } else {
            // Drag give the mark that has arrived at the bottom in time axis
            boolean isTouchBottom = false;
            // The layer is 40dp taller than the time range it marks; e.g. hour height 100, 40dp =
            // 120px, height 300: topMargin may reach at most 2400 + 120 - 300 = 2220.
            if (topMargin + params.height - CalendarUtils.dipToPx(timeLine.context, 40) > timeLine.bgView.getHourHeight() * 24) {
                // Selection crossed the bottom of the time axis
                int hasMoveDistance = params.topMargin + timeLine.scrollStep;
                if (diff > timeLine.scrollStep && hasMoveDistance + params.height - CalendarUtils.dipToPx(timeLine.context, 40) < timeLine.bgView.getHourHeight() * 24) {
                    // Don't cross time scale values define moving steps
                    diff = timeLine.scrollStep;
                    topMargin = hasMoveDistance;
                } else {
                    isTouchBottom = true;
                    MLog.d("到底部了");
                    // Clamp the selection to the bottom of the time axis
                    topMargin = (int) (timeLine.bgView.getHourHeight() * 24 + CalendarUtils.dipToPx(timeLine.context, 40) - params.height);
                }
            }
            int[] scrollViewLocation = new int[2];
            timeLine.scrollView.getLocationInWindow(scrollViewLocation);
            int[] selectLayerLocation = new int[2];
            timeLine.selectLayer.getLocationInWindow(selectLayerLocation);
            //计算时间轴内容高度
            View child = timeLine.scrollView.getChildAt(0);
            // scroll when need on scrollView whose bottom at screen
            if (selectLayerLocation[1] + params.height > scrollViewLocation[1] + timeLine.scrollView.getHeight()
                    && timeLine.scrollView.getScrollY() < child.getHeight() - timeLine.scrollView.getHeight()) {
                if (!isTouchBottom) {
                    int targetY = TimeLinePicker.scrollDown(timeLine, diff);
                    topMargin = params.topMargin + targetY;
                } else {
                    TimeLinePicker.scrollDown(timeLine, diff);
                }
            }
        }
        // Only the top margin changes; the height is reported unchanged.
        params.setMargins(params.leftMargin, topMargin, params.rightMargin, params.bottomMargin);
        timeLine.selectLayer.setLayoutParams(params);
        TimeLinePicker.updateTimeByPosition(timeLine, topMargin, params.height);
        return true;
    }
	public final void onLongPress(MotionEvent e) {
    }
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
