/*
 * Fetches one page of comments for a post on a background thread and delivers them to the
 * activity's updateHandler. It builds a signed GET request from device, version and channel
 * values. A successful response is parsed into Comment objects, and the returned page and total
 * are stored on the activity. The message sent is 3 (replace the list) or 4 (append), chosen from
 * listPage. isFirstLoad is held true while the thread works, so scroll-triggered loads do not
 * overlap.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.content.Context;
import android.os.Message;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.common.CryptoUtils;
import cn.ralvitor.ecalendar.common.app.AppVersionInfo;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ChannelHelper;
import cn.ralvitor.ecalendar.manager.NetworkUtils;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

final class CommentListFetchThread extends Thread {
    private final FeedBackDetailsActivity activity;

    private final Context context;

    private final String postId;

    private final int page;

    CommentListFetchThread(FeedBackDetailsActivity activity, Context context, String postId, int page) {
        this.activity = activity;
        this.context = context;
        this.postId = postId;
        this.page = page;
    }

    @Override
    public final void run() {
        // Sent to the handler even when the request fails, in which case it may be empty or partly
        // filled.
        ArrayList<Comment> comments = new ArrayList<>();
        new AppVersionInfo(this.context.getApplicationContext());
        try {
            // DetailScrollListener checks this flag before starting the next page.
            this.activity.isFirstLoad = true;
            JSONObject authParams = new JSONObject();
            authParams.put("acctk", this.activity.syncManager.getAccessToken());
            authParams.put("up", "ANDROID");
            authParams.put("device", this.activity.syncManager.getDeviceId());
            // Encodes the JSON of access token, platform and device id. The result is only sent
            // when internationalService is set.
            String authToken = CryptoUtils.encode(authParams.toString().getBytes());
            // devid is the md5 of the device id, subscriber id and MAC address strings joined
            // together.
            String devId = CalendarUtils.md5((this.activity.commonSettings.getDeviceId2() + this.activity.commonSettings.getSubscriberId2() + this.activity.commonSettings.getMacAddress2()).getBytes());
            String localVersion = "" + this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionCode;
            Hashtable<String, String> getParams = new Hashtable<>();
            getParams.put("app_key", "YOUR_APP_KEY");
            getParams.put("app_ts", "" + System.currentTimeMillis());
            if (ApplicationManager.internationalService) {
                getParams.put("auth_token", authToken);
                getParams.put("uid", this.activity.syncManager.getUserId());
            }
            getParams.put("devid", devId);
            getParams.put("local_svc_version", localVersion);
            getParams.put("post_id", this.postId);
            getParams.put("order_type", "1");
            getParams.put("page", "" + this.page);
            getParams.put("locale", "zh_CN");
            getParams.put("channel", ChannelHelper.getChannel(this.context));
            // The signature is computed from the table as filled so far, so app_sign must be added
            // last.
            getParams.put("app_sign", CalendarUtils.getAppSign(getParams));
            String host = "https://client.calendar.example/lizhi/api/comments/list";
            String resp = NetworkUtils.getInstance().httpGet(host, getParams);
            JSONObject json = new JSONObject(resp);
            // Only status 1000 is parsed. Any other status leaves the list empty and listPage
            // unchanged.
            if (json.optInt("status") == 1000) {
                // With the defaults, a response missing page and total counts as page 1 of 1,
                // which stops further paging.
                this.activity.listPage = json.optInt("page", 1);
                this.activity.listTotal = json.optInt("total", 1);
                JSONArray items = json.optJSONArray("data");
                // A missing data array gives zero items instead of an exception.
                int itemCount = items != null ? items.length() : 0;
                for (int i = 0; i < itemCount; i++) {
                    JSONObject item = items.getJSONObject(i);
                    Comment comment = new Comment(this.activity);
                    comment.id = item.optInt("id", 0);
                    JSONObject user = item.optJSONObject("user");
                    if (user != null) {
                        comment.avatar = user.optString("avatar", "");
                        comment.nick = user.optString("nick", "");
                    }
                    JSONObject replyTo = item.optJSONObject("reply_to");
                    if (replyTo != null) {
                        comment.replyNick = replyTo.optString("reply2comments_nick", "");
                    }
                    comment.content = item.optString("content", "");
                    // A missing create_time becomes 0 and is still formatted with the activity's
                    // dateFormat.
                    comment.createTime = CalendarUtils.formatTime(this.context, item.optLong("create_time", 0), this.activity.dateFormat);
                    comment.isOwn = item.optInt("own", 0);
                    comments.add(comment);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A listPage below 2 means the first page, sent as message 3 to replace the list; later
        // pages go as message 4 to append. After a failed request, listPage keeps the previous
        // value, so a failed page 3 fetch appends an empty list.
        if (this.activity.listPage < 2) {
            Message msg = this.activity.updateHandler.obtainMessage();
            msg.what = 3;
            msg.obj = comments;
            this.activity.updateHandler.sendMessage(msg);
        } else {
            Message msg = this.activity.updateHandler.obtainMessage();
            msg.what = 4;
            msg.obj = comments;
            this.activity.updateHandler.sendMessage(msg);
        }
        // Cleared only after the message is queued, so the handler can run before the flag drops.
        this.activity.isFirstLoad = false;
    }
}
