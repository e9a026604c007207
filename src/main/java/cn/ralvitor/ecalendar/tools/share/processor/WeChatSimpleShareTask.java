/*
 * Sends a WeChat webpage message through the SDK handle. canShare checks that the app is
 * installed, doShare builds the message and reports the send, and onError passes only the
 * missing-app case to the listener.
 */
package cn.ralvitor.ecalendar.tools.share.processor;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.tools.share.ShareState;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import im.ecloud.ecalendar.pro.R;

/**
 * WeChat share of the link with title and description only, no thumbnail. Scene 0 is a chat,
 * 1 the moments.
 */
public final class WeChatSimpleShareTask extends ShareProcessor {
    final int scene;

    public WeChatSimpleShareTask(int scene, ShareState host) {
        super(host);
        this.scene = scene;
        shareType = 2;
    }

    @Override
    public boolean canShare() {
        if (wxApi.isWXAppInstalled()) {
            return true;
        }
        onError(404);
        return false;
    }

    @Override
    public void doShare() {
        WXWebpageObject webpage = new WXWebpageObject();
        // An empty content link falls back to AppConfig.websiteUrl.
        webpage.webpageUrl = TextUtils.isEmpty(contentUrl) ? AppConfig.websiteUrl : contentUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = contentTitle;
        msg.description = contentBody;
        // For moments with a oneMessage set, that text becomes the title and the description is
        // cleared, replacing contentTitle and contentBody.
        if (scene == 1 && !TextUtils.isEmpty(oneMessage)) {
            msg.title = oneMessage;
            msg.description = "";
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.scene = scene;
        req.message = msg;
        // The timestamp makes the transaction tag differ between sends.
        req.transaction = "webpage" + System.currentTimeMillis();
        // A false return from sendReq leads to onError with 100 instead of onShared.
        if (wxApi.sendReq(req)) {
            onShared("WEIXIN");
        } else {
            onError(100);
        }
    }

    @Override
    public void onError(int what) {
        // Only the missing app is told to the listener, as in WeixinShare.
        if (what == 404 && listener != null) {
            listener.onError(what, activity.getString(R.string.wx_not_installed));
        }
    }
}
