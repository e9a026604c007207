/*
 * Delayed press check from PullToRefreshImageBg: it decrements pressCount and, once the count
 * reaches zero, sets pendingRefresh if the press is still held with no pull or direction decided.
 */
package cn.ralvitor.ecalendar.ui.base.views.pull;

final class ResetPressRunnable implements Runnable {
    final PullToRefreshImageBg pullView;

    ResetPressRunnable(PullToRefreshImageBg pullView) {
        this.pullView = pullView;
    }

    public void run() {
        pullView.pressCount -= 1;
        if (pullView.pressCount <= 0) {
            if (!pullView.isPulling && !pullView.isHorizontalMove && !pullView.directionDecided && !pullView.released && pullView.pullTarget != null) {
                pullView.pendingRefresh = true;
            }
        }
    }
}
