/*
 * Runnable that SinaShare posts on the host handler once a Sina token exists. It gets the
 * WeiboShare instance, sets a callback that reports back through the handler, sends the prepared
 * message with the host's two image values, and shows a posting toast.
 */
package cn.ralvitor.ecalendar.tools.share.processor;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.share.WeiboShare;

import im.ecloud.ecalendar.pro.R;

final class SinaShareTask implements Runnable {
    final SinaShare share;

    SinaShareTask(SinaShare paramSinaShare) {
        share = paramSinaShare;
    }

    @Override
    public final void run() {
        // getInstance is called on every run, so the callback set below replaces any earlier one
        // on that instance.
        WeiboShare sinaShare = WeiboShare.getInstance(share.host.context);
        sinaShare.setCallback(new SinaShareCallback(this));
        // Arguments in order: the message built by buildShareMessage, the "SINA" channel, the
        // host's text and image share URLs, and an empty trailing value.
        sinaShare.share(share.shareMessage, "SINA", share.host.textShareUrl,
                share.host.imageShareUrl, "");
        // Shown after share returns, whatever the result.
        CalendarUtils.showToast(share.host.context, R.string.posting);
    }
}
