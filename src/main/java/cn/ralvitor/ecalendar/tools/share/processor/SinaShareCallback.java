/*
 * Bridges the Weibo share result to the share's handler. onSuccess sends empty message 1 and
 * onFailure sends empty message 2.
 */
package cn.ralvitor.ecalendar.tools.share.processor;

import cn.ralvitor.ecalendar.tools.share.WeiboShareCallback;

final class SinaShareCallback implements WeiboShareCallback {
    final SinaShareTask runnable;

    SinaShareCallback(SinaShareTask paramSinaShareTask) {
        runnable = paramSinaShareTask;
    }

    @Override
    public final void onFailure() {
        // share.handler is the handler ShareInitThread copied from the host.
        runnable.share.handler.sendEmptyMessage(2);
    }

    @Override
    public final void onSuccess() {
        runnable.share.handler.sendEmptyMessage(1);
    }
}
