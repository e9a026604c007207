/*
 * Shares a title, summary, image and link to a QQ chat through the Tencent SDK. Before doShare
 * runs, the fields it reads are filled by ShareInitThread. doShare builds the SDK parameters and
 * posts two runnables on the shared handler: one share task and one timeout. The outcome reaches
 * the listener through onShared or onError.
 */
package cn.ralvitor.ecalendar.tools.share.processor;

import android.os.Bundle;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.tools.share.ShareState;

import im.ecloud.ecalendar.pro.R;

/**
 * qq
 */
public final class QqShare extends ShareProcessor {
    /**
     * Local fallback image, used when the host gives no image URL.
     */
    public static final String defaultImageUrl = AppConfig.appRootDir + AppConfig.shareIconName;

    public QqShare(ShareState state) {
        super(state);
        shareType = 1;
    }

    @Override
    public boolean canShare() {
        // QQ sharing has no content precondition, so empty title and body are still sent.
        return true;
    }

    @Override
    public void doShare() {
        // When contentUrl is empty, the share target becomes the app website.
        if (TextUtils.isEmpty(contentUrl)) {
            contentUrl = AppConfig.websiteUrl;
        }
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", contentTitle);
        params.putString("summary", contentBody);

        // An empty or null image URL from the host falls back to defaultImageUrl.
        String imageUrl = host.getImageShareUrl();

        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = defaultImageUrl;
        }
        params.putString("imageUrl", imageUrl);
        params.putString("targetUrl", contentUrl);
        params.putString("appName", host.context.getString(R.string.app_name));
        params.putInt("cflag", 2);

        // Both runnables go on the same handler. The share task is queued with no delay, and the
        // timeout task runs after at least 1000 ms, where it reports errorCode 0.
        handler.postDelayed(new QqShareTimeoutTask(this), 1000L);
        handler.post(new QqShareTask(this, params));
    }

    @Override
    public void onShared(final String channel) {
        super.onShared(channel);
        // No null check here, so listener must be set before a QQ share completes.
        listener.onSuccess();
    }

    @Override
    public void onError(int errorCode) {
        // Passes the code straight through with an empty message.
        listener.onError(errorCode, "");
    }
}
