/*
 * Runnable that QqShare.doShare posts with a 1000 ms delay. When it runs, it reports onError(0) to
 * the share.
 */
package cn.ralvitor.ecalendar.tools.share.processor;

/*
 * 延迟执行，回调 QQ 分享的 onError(0)
 */
final class QqShareTimeoutTask implements Runnable {
    final QqShare share;

    QqShareTimeoutTask(QqShare share) {
        this.share = share;
    }

    @Override
    public final void run() {
        share.onError(0);
    }
}
