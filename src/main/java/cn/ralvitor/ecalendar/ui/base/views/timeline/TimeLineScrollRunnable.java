/*
 * Deferred step that may scroll the timeline, then shows the selection layer and both handles if
 * they are hidden.
 */
package cn.ralvitor.ecalendar.ui.base.views.timeline;

import android.view.View;

final class TimeLineScrollRunnable implements Runnable {
    final int[] state;
    final int offset;
    final TimeLinePicker timeLine;

    TimeLineScrollRunnable(TimeLinePicker host, int[] state, int offset) {
        this.timeLine = host;
        this.state = state;
        this.offset = offset;
    }
	public final void run() {
        // Scrolls only when state[0] is at least 6. Subtracting two hour heights from offset
        // leaves the two preceding hours visible above the target.
        if (state[0] >= 6) {
            timeLine.scrollView.scrollTo(0, (int) (offset - timeLine.bgView.getHourHeight() * 2));
        }

        if (timeLine.selectLayer.getVisibility() != View.VISIBLE) {
            timeLine.selectLayer.requestLayout();
            timeLine.selectLayer.setVisibility(View.VISIBLE);
            timeLine.startHandle.setVisibility(View.VISIBLE);
            timeLine.endHandle.setVisibility(View.VISIBLE);
        }
    }
}
