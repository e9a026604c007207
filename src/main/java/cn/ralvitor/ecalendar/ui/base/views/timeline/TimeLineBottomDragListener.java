package cn.ralvitor.ecalendar.ui.base.views.timeline;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

/**
 * Resizes the selection from its bottom edge: the top margin stays and only the height changes.
 */
final class TimeLineBottomDragListener implements GestureDetector.OnGestureListener {
    final TimeLinePicker timeLine;

    TimeLineBottomDragListener(TimeLinePicker host) {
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
        // begin is the first event of the gesture, so diff is the total drag since touch down.
        int diff = (int) (end.getY() - begin.getY());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) timeLine.selectLayer.getLayoutParams();
        // Here according to the drag distance to set selectLayer height
        int selectHeight = timeLine.selectLayer.getMeasuredHeight() + diff;
        // Height set minimum limit
        boolean isTouchBottom = (selectHeight - CalendarUtils.dipToPx(timeLine.context, 40)) <= timeLine.bgView.getHourHeight() / 4;
        // Here check the height is valid, whether over the scope of time.
        if (!isTouchBottom) {
            // Upward drags only shrink the layer, so the bottom limit and scrolling apply to
            // downward drags alone.
            if (diff > 0) {
                // Drag give the mark that has arrived at the bottom in time axis
                isTouchBottom = false;
                // Bottom limit: topMargin + height - 40dp may not pass 24 hour rows.
                if (params.topMargin + selectHeight - CalendarUtils.dipToPx(timeLine.context, 40) >= timeLine.bgView.getHourHeight() * 24) {
                    // Selection crossed the bottom of the time axis
                    int hasMoveDistance = timeLine.selectLayer.getMeasuredHeight() + timeLine.scrollStep;
                    if (diff > timeLine.scrollStep && params.topMargin + hasMoveDistance - CalendarUtils.dipToPx(timeLine.context, 40) < timeLine.bgView.getHourHeight() * 24) {
                        // Don't cross time scale values define moving steps
                        diff = timeLine.scrollStep;
                        selectHeight = hasMoveDistance;
                    } else {
                        isTouchBottom = true;
                        MLog.d("到底部了");
                        // Clamp the height to the bottom of the time axis
                        selectHeight = (int) (timeLine.bgView.getHourHeight() * 24 + CalendarUtils.dipToPx(timeLine.context, 40) - params.topMargin);
                    }
                }
                int[] scrollViewLocation = new int[2];
                timeLine.scrollView.getLocationInWindow(scrollViewLocation);
                int[] selectLayerLocation = new int[2];
                timeLine.selectLayer.getLocationInWindow(selectLayerLocation);
                //计算时间轴内容高度
                View child = timeLine.scrollView.getChildAt(0);
                // scroll when need on scrollview whose bottom at screen
                if (selectLayerLocation[1] + params.height > scrollViewLocation[1] + timeLine.scrollView.getHeight()
                        && timeLine.scrollView.getScrollY() < child.getHeight() - timeLine.scrollView.getHeight()) {
                    if (!isTouchBottom) {
                        int targetY = TimeLinePicker.scrollDown(timeLine, diff);
                        // The height follows the distance actually scrolled, not the raw drag.
                        selectHeight = timeLine.selectLayer.getMeasuredHeight() + targetY;
                    } else {
                        TimeLinePicker.scrollDown(timeLine, diff);
                    }
                }
            }
            params.height = selectHeight;
            timeLine.selectLayer.setLayoutParams(params);
            TimeLinePicker.updateTimeByPosition(timeLine, params.topMargin, selectHeight);
        }
        return true;
    }
    public final void onLongPress(MotionEvent e) {
    }
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
