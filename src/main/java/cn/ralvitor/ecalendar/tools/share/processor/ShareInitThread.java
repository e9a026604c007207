/*
 * Background thread that startShare launches to run one share. It notifies the listener that the
 * share is starting and lets the host see the processor. Next it copies the host's data into the
 * processor's fields. Then it checks the force-stop flag and canShare, in that order, and finally
 * calls doShare on this thread.
 */
package cn.ralvitor.ecalendar.tools.share.processor;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.MLog;

import im.ecloud.ecalendar.pro.R;

/**
 * 在子线程中从 ShareState 读取分享数据，然后执行分享
 */
final class ShareInitThread extends ShareTaskThread {
    final ShareProcessor processor;

    ShareInitThread(ShareProcessor processor) {
        super(processor);
        this.processor = processor;
    }

    @Override
    public final void run() {
        super.run();
        // onStart fires before any data is read or checked, so it comes ahead of every error
        // callback.
        if (processor.listener != null)
            processor.listener.onStart();
        // Runs before the copies below, so they read the host fields as they stand after this
        // call.
        processor.host.shareTo(processor);
        processor.wxApi = processor.host.wxApi;
        processor.activity = processor.host.activity;
        processor.contentBody = processor.host.shareDesc;
        processor.contentId = processor.host.contentId;
        processor.contentUrl = processor.host.shareLink;
        // An empty host title is replaced by the app name. For every processor, contentTitle is
        // therefore non-empty after this step.
        if (TextUtils.isEmpty(processor.host.title))
            processor.contentTitle = processor.activity.getString(R.string.app_name);
        else
            processor.contentTitle = processor.host.title;
        processor.tencent = processor.host.tencent;
        processor.handler = processor.host.handler;
        processor.oneMessage = processor.host.oneMessage;

        // Checked after the copy, so a stopped thread still leaves the fields filled. It returns
        // with no listener callback.
        if (processor.thread.isForceStopped()) {
            MLog.d("force stop share");
            return;
        }

        // A refused share is reported as -1 and doShare is skipped.
        if (!processor.canShare()) {
            processor.onError(-1);
            return;
        }

        processor.doShare();
    }
}
