/*
 * Runnable that keeps a PullToRefreshImageBg reference and does nothing when run.
 */
package cn.ralvitor.ecalendar.ui.base.views.pull;

final class NoOpRunnable implements Runnable {
    final PullToRefreshImageBg pullView;

    NoOpRunnable(PullToRefreshImageBg pullView) {
        this.pullView = pullView;
    }

    public void run() {
    }
}
