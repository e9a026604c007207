package cn.ralvitor.ecalendar.tools.share;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.manager.db.CalendarDatabase;
import cn.ralvitor.ecalendar.tools.share.processor.ShareProcessor;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

/**
 * The content and SDK handles the share processors read. ShareDialog keeps one instance and
 * writes the content with setShareContent; a processor copies it on its worker thread after
 * shareTo.
 */
public final class ShareState {
    public static ShareState instance;

    public Context context;
    public Activity activity;
    public Handler handler;
    public String wxAppId;
    public IWXAPI wxApi;
    public Tencent tencent;
    public CalendarDatabase database;

    /** True while ShareDialog writes new content. */
    public volatile boolean updating = false;
    public String contentId = "";
    public String appName = "";
    public String title = "";
    public String imagePath = "";
    public String shareLink = "";
    /** Local image file used as the thumbnail. */
    public String textShareUrl = "";
    /** Network image shown by QQ, Qzone and Weibo. */
    public String imageShareUrl = "";
    public String shareTag = "";
    public String shareDesc = "";
    public String oneMessage = "";
    public int iconResId = 0;
    public boolean wxSent = false;
    public boolean qqSent = false;
    public boolean weiboSent = false;

    /**
     * Waits for a content update in progress, then derives what the processors read: the
     * description (the app name) and the local or network image from imagePath.
     */
    public void shareTo(ShareProcessor processor) {
        while (updating) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        shareDesc = appName;
        if (!TextUtils.isEmpty(imagePath)) {
            if (imagePath.startsWith("http://") || imagePath.startsWith("https://")) {
                imageShareUrl = imagePath;
            } else {
                textShareUrl = imagePath;
            }
        }
    }

    public String getTextShareUrl() {
        return textShareUrl;
    }

    public String getImageShareUrl() {
        return imageShareUrl;
    }
}
