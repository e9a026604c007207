/*
 * Base class for every share channel. The host ShareState and an optional listener are set up
 * front. startShare then runs ShareInitThread, which fills the public content and SDK fields from
 * the host and calls canShare and then doShare on that thread. Subclasses report through onError
 * with their own codes and through onShared. Each one decides what reaches the listener.
 */
package cn.ralvitor.ecalendar.tools.share.processor;

import android.app.Activity;
import android.os.Handler;

import cn.ralvitor.ecalendar.tools.share.ShareState;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import java.util.HashMap;
import java.util.Map;

/*
 * 所有分享方式的基类，设计成模板。子类须实现 canShare、doShare 和 onError，分享完成后调用 onShared。
 */
public abstract class ShareProcessor {
    /**
     * The thread from the latest startShare call. ShareInitThread reads its force-stop flag.
     */
    public ShareTaskThread thread;
    // share logic related data
    public IWXAPI wxApi;
    public Activity activity;
    public String contentBody;
    public String contentUrl;
    public String contentTitle;
    public String oneMessage;
    // optional
    public ShareListener listener;
    public String contentId;
    public Handler handler;
    /**
     * Tencent SDK entry point, copied from the host. The QQ and Qzone tasks use it.
     */
    public Tencent tencent = null;
    /**
     * Set by subclass constructors: 1 for QQ, Qzone and Sina, 2 for Weixin.
     */
    public int shareType = 0;
    /**
     * Source of the share data. ShareInitThread reads it, and the Sina and Weixin code read it
     * directly.
     */
    ShareState host;

    /**
     * @param state 分享数据的来源
     */
    protected ShareProcessor(ShareState state) {
        host = state;
    }

    // 只构建统计参数，参数没有被发送
    public static void reportShareType(String type) {
        // The map is local and dropped on return.
        Map<String, String> miniPostParam = new HashMap<String, String>();
        miniPostParam.put("share_type", type);
    }

    /**
     * @return if the share can be processed further.
     */
    public abstract boolean canShare();

    public abstract void doShare();

    public abstract void onError(int what);

    /**
     * do whatever after share completed.
     */
    public void onShared(final String type) {
    }

    /**
     * Each call creates and starts a new thread, which overwrites the content fields. Overlapping
     * calls on one processor would share those fields.
     */
    public final void startShare() {
        thread = new ShareInitThread(this);
        thread.start();
    }


    @Override
    public String toString() {
        // Includes only the content fields, not the SDK handles or the listener.
        return "ShareProcessorTemplate{" +
                "mContentId='" + contentId + '\'' +
                ", mContentBody='" + contentBody + '\'' +
                ", mContentUrl='" + contentUrl + '\'' +
                ", mContentTile='" + contentTitle + '\'' +
                ", oneMsg='" + oneMessage + '\'' +
                '}';
    }

}
