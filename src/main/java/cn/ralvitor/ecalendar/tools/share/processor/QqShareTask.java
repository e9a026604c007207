/*
 * Runnable that makes the QQ SDK share call with the prepared Bundle. The listener it passes
 * routes the result back to the owning QqShare.
 */
package cn.ralvitor.ecalendar.tools.share.processor;

import android.os.Bundle;

final class QqShareTask implements Runnable {
    final Bundle params;
    final QqShare share;

    QqShareTask(QqShare paramQqShare, Bundle params) {
        share = paramQqShare;
        this.params = params;
    }

    @Override
    public final void run() {
        share.tencent.shareToQQ(share.activity, params, new QqShareListener(this));
    }
}
