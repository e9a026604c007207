/*
 * Shares to Qzone through the Tencent SDK. It first needs a title or a body, then sends a Bundle
 * with a one-item image list. The flow matches QqShare: fields come from ShareInitThread, and
 * doShare posts a share task and a 1000 ms timeout task on the same handler. Results go to the
 * listener through onShared or onError.
 */
package cn.ralvitor.ecalendar.tools.share.processor;

import android.os.Bundle;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.tools.share.ShareState;

import java.util.ArrayList;

public final class QzoneShare extends ShareProcessor {
    public QzoneShare(ShareState host) {
        super(host);
        shareType = 1;
    }

    @Override
    public boolean canShare() {
        boolean result = true;
        // Sharing is refused only when both title and body are empty. ShareInitThread then reports
        // onError(-1).
        if (TextUtils.isEmpty(contentTitle) && TextUtils.isEmpty(contentBody)) {
            result = false;
            MLog.e("lyc", "qq分享不能mContentBody 和 mContentTitle  都为空 ");
        }
        return result;
    }

    @Override
    public void doShare() {
        if (TextUtils.isEmpty(contentUrl)) {
            contentUrl = AppConfig.websiteUrl;
        }

        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        // With no title, the body is sent as the title and no summary key is set. With a title,
        // both keys are set.
        if (TextUtils.isEmpty(contentTitle)) {
            params.putString("title", contentBody);
        } else {
            params.putString("title", contentTitle);
            params.putString("summary", contentBody);
        }
        params.putString("targetUrl", contentUrl);

        String imageUrl = host.getImageShareUrl();
        // The SDK key takes a list, so one URL is sent. It is either the host's image or, when
        // that is empty, bannerUrl.
        ArrayList<String> imgList = new ArrayList<String>();
        if (!TextUtils.isEmpty(imageUrl)) {
            imgList.add(imageUrl);
        } else {
            imgList.add(AppConfig.bannerUrl);
        }

        params.putStringArrayList("imageUrl", imgList);
        // Posting order matches QqShare: the share task goes first and the timeout comes after
        // 1000 ms.
        handler.postDelayed(new QzoneShareTimeoutTask(this), 1000L);
        handler.post(new QzoneShareTask(this, params));
    }

    @Override
    public void onShared(final String channel) {
        super.onShared(channel);
        // listener has no null check here, so it must be set.
        listener.onSuccess();
    }

    @Override
    public void onError(int errorCode) {
        listener.onError(errorCode, "");
    }
}
