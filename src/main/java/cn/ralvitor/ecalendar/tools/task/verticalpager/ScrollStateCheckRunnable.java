/*
 * Runs on the pager's Handler and compares getScrollY with the value saved on the previous run. No
 * change and no finger down gives idle, a change while touching gives touch-scroll, and any other
 * change gives fling. The listener hears only real state changes, with null as the list argument,
 * and each run reposts itself until the pager removes it on detach.
 */
package cn.ralvitor.ecalendar.tools.task.verticalpager;

import android.widget.AbsListView;

// Polls the pager's scroll position every 50 ms and reports list-style scroll states.
final class ScrollStateCheckRunnable implements Runnable {

    final TaskDetailVerticalPagerView pager;

    ScrollStateCheckRunnable(TaskDetailVerticalPagerView pager) {
        this.pager = pager;
    }

    @Override
    public final void run() {
        pager.currentScrollY = pager.getScrollY();
        // scrollListener must already be set by this point, because it is called without a null
        // check.
        if (pager.currentScrollY == pager.lastScrollY) {
            if (pager.scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                if (!pager.touching) {
                    pager.scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
                    pager.scrollListener.onScrollStateChanged(null, pager.scrollState);
                }
            }
        } else {
            if (pager.touching) {
                if (pager.scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    pager.scrollState = AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
                    pager.scrollListener.onScrollStateChanged(null, pager.scrollState);
                }
            } else {
                if (pager.scrollState != AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    pager.scrollState = AbsListView.OnScrollListener.SCROLL_STATE_FLING;
                    pager.scrollListener.onScrollStateChanged(null, pager.scrollState);
                }
            }
        }
        pager.lastScrollY = pager.currentScrollY;
        pager.handler.postDelayed(pager.scrollStateChecker, 50);
    }
}
