/*
 * Sends and deletes remarks on an activity. sendRemark drops a remark whose createTime equals
 * lastCreateTime, then records that time. Content types 1 and 4 go straight to postRemark; other
 * types first upload an image through RemarkImageUploadTask on a new thread. postRemark POSTs the
 * remark JSON with the user's nick and avatar, and SendRemarkCallback clears lastCreateTime and
 * reports to listener. deleteRemark sends a GET whose reply DeleteRemarkCallback reports.
 */
package cn.ralvitor.ecalendar.social;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.gson.RemarkFullBean;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.bean.gson.SendRemarkRespBean;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.RequestBuilder;
import cn.ralvitor.ecalendar.sync.account.AccountPrefs;

import java.util.Hashtable;

public final class RemarkManager extends BaseApi {
    /**
     * Used for requests and account preferences, and by the upload tasks to build a MediaUploader.
     */
    Context context;

    public RemarkManager(Context context) {
        this.context = context;
    }

    /**
     * Every send outcome goes here, and the callbacks call it without a null check, so it must be
     * set before sendRemark.
     */
    RemarkSendListener listener = null;
    /**
     * Holds the createTime of the remark in flight, and 0 when none is. Server replies, load
     * errors and upload failures reset it to 0 so the same remark can be sent again.
     */
    long lastCreateTime = 0;

    private RemarkHandleListener pendingListener = null;
    private RemarkStateListener stateListener = null;

    public final void setListener(RemarkSendListener listener) {
        this.listener = listener;
    }

    public final void sendRemark(final String activeId, final RemarkFullBean remarkBean,
            final String activeCreateUid) {

        // Duplicate guard: if two taps send remarks with createTime 12345, the second returns here
        // while the first is pending. A remark with createTime 0 is also dropped when nothing is
        // in flight, because that equals the reset value.
        if (lastCreateTime == remarkBean.createTime) {
            MLog.e("重复的消息体内容");
            return;
        }

        lastCreateTime = remarkBean.createTime;

        //图片类型
        if (remarkBean.content.contentType != 1 && remarkBean.content.contentType != 4) {
            // An image remark uploads on a new thread and is posted later from the main thread,
            // once a URL exists.
            new Thread(new RemarkImageUploadTask(this, remarkBean, activeId, activeCreateUid)).start();
        } else {
            // Content types 1 and 4 need no upload and are posted directly on the calling thread.
            postRemark(activeId, remarkBean, activeCreateUid);
        }
    }

    final void postRemark(String activeId, RemarkFullBean remarkBean, String activeCreateUid) {

        String content = remarkBean.getRequestJson();

        // An empty activeId or empty request JSON returns with no listener call and leaves
        // lastCreateTime set. sendRemark then rejects that createTime until something resets it.
        if (TextUtils.isEmpty(activeId) || TextUtils.isEmpty(content)) {
            return;
        }

        AccountPrefs myAccountPrefs = AccountPrefs.getInstance(context);

        Hashtable<String, String> paramsMap = new Hashtable<String, String>();
        paramsMap.put("content", content);
        paramsMap.put("activeId", activeId);
        paramsMap.put("type", "1");
        paramsMap.put("nick", myAccountPrefs.getUserNick());
        paramsMap.put("avatar", myAccountPrefs.getUserLogo());
        paramsMap.put("activeCreateUid", activeCreateUid);

        // uniToken is sent only when present. A 1005 reply with desc "uniToken repeat" is treated
        // as sent in SendRemarkCallback.
        if (!TextUtils.isEmpty(remarkBean.uniToken)) {
            paramsMap.put("uniToken", remarkBean.uniToken);
        }

        String url;
        if (ApplicationManager.internationalService) {
            url = "https://alt-api.example/api/auth/remark/add?";
        } else {
            url = "https://api.example/api/auth/remark/add?";
        }
        // SendRemarkCallback keeps this remark so that it can stamp the server id onto it.
        RequestBuilder.postRequest(context, url, paramsMap, SendRemarkRespBean.class,
                new SendRemarkCallback(this, remarkBean), true);
    }

    public final void deleteRemark(String activeId, long remarkId, RemarkDeleteListener listener) {
        // A remarkId of 0 returns without calling the listener; any other value, including the -2
        // failure marker, is sent.
        if (remarkId == 0) {
            return;
        }
        Hashtable<String, String> paramsMap = new Hashtable<>();
        paramsMap.put("activeId", activeId);
        paramsMap.put("remarkId", String.valueOf(remarkId));
        String url;
        if (ApplicationManager.internationalService) {
            url = "https://alt-api.example/api/auth/remark/delete?";
        } else {
            url = "https://api.example/api/auth/remark/delete?";
        }
        // Unlike postRemark, the delete is a GET.
        RequestBuilder.getRequest(context, url, paramsMap, RespStatusResultBean.class,
                new DeleteRemarkCallback(this, listener, remarkId));
    }

}
