/*
 * Shares a web page card to WeChat, either to a friend chat or to moments. canShare checks that
 * the app is installed and reports 404 if not. doShare picks a local image file and builds a
 * WXMediaMessage with a thumbnail under 32 KB. Then it sends the request through the IWXAPI copied
 * from the host. Only code 404 is passed on to the listener.
 */
package cn.ralvitor.ecalendar.tools.share.processor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.AppConfig;
import cn.ralvitor.ecalendar.common.BitmapUtils;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.tools.share.ShareState;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import im.ecloud.ecalendar.pro.R;

import java.io.File;

public final class WeixinShare extends ShareProcessor {
    /**
     * Local image path used when the host gives no text-share path.
     */
    public static final String defaultImagePath = AppConfig.appRootDir
            + AppConfig.shareIconName;
    /**
     * When empty, contentBody is used as the message description.
     */
    String description = "";
    /**
     * Passed straight into req.scene and also picks the title rules and the statistics key.
     */
    int scene;

    public WeixinShare(final int scene, final ShareState host) {
        super(host);
        this.scene = scene;
        shareType = 2;
    }

    @Override
    public boolean canShare() {
        if (wxApi.isWXAppInstalled()) {
            // 0 为好友会话，1 为朋友圈
            if (scene == 0) {
                ShareProcessor.reportShareType("WX_py_AdShare");
            } else if (scene == 1) {
                ShareProcessor.reportShareType("WX_pyq_AdShare");
            }
            return true;
        } else {
            // Reported before returning false. ShareInitThread then also calls onError(-1), which
            // this class does not forward.
            onError(404);
            return false;
        }
    }

    @Override
    public void doShare() {
        if (TextUtils.isEmpty(contentUrl)) {
            contentUrl = AppConfig.websiteUrl;
        }
        // The host's text-share URL is treated as a local file path for the thumbnail.
        if (!TextUtils.isEmpty(host.getTextShareUrl())) {
            shareWebpage(host.getTextShareUrl(), scene);
        } else {
            shareWebpage(defaultImagePath, scene);
        }
    }

    private void shareWebpage(String path, int scene) {

        File file = new File(path);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        BitmapUtils bitmapUtils = new BitmapUtils();
        // A missing image file ends the share with code 500 and nothing is sent.
        if (!file.exists()) {
            onError(500);
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = contentUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = contentTitle;
            if (!TextUtils.isEmpty(description)) {
                msg.description = description;
            } else {
                msg.description = contentBody;
            }
            // In moments, only the title shows, so text moves into it. For example, with an empty
            // oneMessage and body "Hi", the title becomes "Hi" and the description becomes "".
            if (scene == 1) {
                if (!TextUtils.isEmpty(oneMessage)) {
                    msg.title = oneMessage;
                    msg.description = "";
                } else if (!TextUtils.isEmpty(msg.description)) {
                    msg.title = msg.description;
                    msg.description = "";
                }
            }
            Bitmap bmp = BitmapFactory.decodeFile(path);
            msg.thumbData = BitmapUtils.bitmapToBytes(bmp, false);
            // The limit is 32 * 1024 = 32768 bytes. A larger thumbnail is re-encoded from a
            // 100x100 scaled copy.
            if (msg.thumbData.length > 32 * 1024) {
                MLog.d("分享的原图大于32K");
                msg.thumbData = BitmapUtils.bitmapToBytes(
                        Bitmap.createScaledBitmap(bmp, 100, 100, true), true);
            } else {
                bmp.recycle();
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();

            req.scene = scene;
            req.message = msg;
            // The timestamp suffix gives each request its own transaction id.
            req.transaction = "webpage" + System.currentTimeMillis();

            // A false result from sendReq is reported as 100. Success calls the base-class
            // onShared directly, skipping this class's override.
            if (!wxApi.sendReq(req)) {
                onError(100);
            } else {
                super.onShared("WEIXIN");
            }

        }
    }

    @Override
    public void onShared(final String channel) {
        super.onShared(channel);
    }

    @Override
    public void onError(final int errorCode) {

        // Only 404 reaches the listener, with the WeChat-not-installed text, and the listener may
        // be null.
        if (errorCode == 404) {
            if (listener != null)
                listener.onError(errorCode,
                        activity.getString(R.string.wx_not_installed));
        }
    }
}
