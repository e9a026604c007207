package cn.ralvitor.ecalendar.tools.share.processor;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.MLog;

import im.ecloud.ecalendar.pro.R;

/**
 * 在子线程中从 ShareState 读取分享数据，然后执行分享
 */
final class ShareInitThread extends ShareTaskThread {
    final ShareProcessor share2;

    ShareInitThread(ShareProcessor paramShareProcessorTemplate) {
        super(paramShareProcessorTemplate);
        share2 = paramShareProcessorTemplate;
    }

    @Override
    public final void run() {
        super.run();
        if (share2.listener != null)
            share2.listener.onStart();
        // shareTo runs before the copy, so the fields read below are the values host holds once it
        // returns.
        share2.host.shareTo(share2);
        share2.wxApi = share2.host.wxApi;
        share2.activity = share2.host.activity;
        share2.contentBody = share2.host.shareDesc;
        share2.contentId = share2.host.contentId;
        share2.contentUrl = share2.host.shareLink;
        // An empty title falls back to the app name, so activity must be non-null here.
        if (TextUtils.isEmpty(share2.host.title))
            share2.contentTitle = share2.activity.getString(R.string.app_name);
        else
            share2.contentTitle = share2.host.title;
        share2.tencent = share2.host.tencent;
        share2.handler = share2.host.handler;
        share2.oneMessage = share2.host.oneMessage;

        // Checked only once, after the copy. A stop set later does not abort canShare or doShare.
        if (share2.thread.isForceStopped()) {
            MLog.d("force stop share");
            return;
        }

        if (!share2.canShare()) {
            share2.onError(-1);
            return;
        }

        // doShare runs on this worker thread. QQ and Qzone hand their SDK call to the host
        // handler.
        share2.doShare();
    }
}
