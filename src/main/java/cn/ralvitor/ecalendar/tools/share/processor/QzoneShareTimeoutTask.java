/*
 * Runnable that QzoneShare.doShare posts with a 1000 ms delay. It reports onError(0) to the share.
 */
package cn.ralvitor.ecalendar.tools.share.processor;

/*
 * 延迟执行，回调 Qzone 分享的 onError(0)
 */
final class QzoneShareTimeoutTask implements Runnable {
    final QzoneShare share;

    QzoneShareTimeoutTask(QzoneShare pShare) {
        share = pShare;
    }

    @Override
    public final void run() {
        share.onError(0);
    }
}
