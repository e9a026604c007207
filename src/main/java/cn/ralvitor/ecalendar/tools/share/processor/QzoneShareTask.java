/*
 * Runnable that calls the Tencent SDK's shareToQzone with the prepared Bundle. It passes a
 * QzoneShareListener tied to this task.
 */
package cn.ralvitor.ecalendar.tools.share.processor;

import android.os.Bundle;

final class QzoneShareTask implements Runnable {
    final Bundle params;
    final QzoneShare share;

    QzoneShareTask(QzoneShare paramQzoneShare, Bundle params) {
        share = paramQzoneShare;
        this.params = params;
    }

    @Override
    public final void run() {
        share.tencent.shareToQzone(share.activity, params, new QzoneShareListener(this));
    }
}
