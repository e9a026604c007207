/*
 * Detects when the notebook scroller view stops moving by polling its scroll position every 200
 * ms. Each check compares the current Y with the last saved one. If they match, the listener gets
 * onScrollStopped; otherwise the new Y is saved and another check is scheduled.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.os.Handler;
import android.os.Message;

final class ScrollerHandler extends Handler {

    final NotebookScrollerView scrollerView;

    ScrollerHandler(NotebookScrollerView scrollerView) {
        this.scrollerView = scrollerView;
    }

    @Override
    public void handleMessage(Message msg) {
        int scrollY = scrollerView.getScrollY();
        if (scrollY == scrollerView.scrollState) {
            if (scrollerView.scrollListener != null) {
                scrollerView.scrollListener.onScrollStopped(scrollY);
            }
        } else {
            scrollerView.scrollState = scrollY;
            scheduleScrollCheck(200L);
        }
    }

    public void scheduleScrollCheck(long delay) {
        // Removing pending checks first keeps at most one check queued.
        removeMessages(0);
        sendMessageDelayed(obtainMessage(0), delay);
    }
}
