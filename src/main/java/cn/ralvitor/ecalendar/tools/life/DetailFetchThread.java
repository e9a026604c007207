/*
 * Loads the post detail on a background thread, using the same signed GET parameters as the
 * comment list. On status 1000 it hands the data object to FeedBackDetailsActivity.applyDetail,
 * then posts a result to updateHandler. Status 4010 sends message 9. Every other outcome,
 * including a network or parse failure, sends message 1, which shows the detail and requests the
 * first comment page.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.os.Message;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.common.CryptoUtils;
import cn.ralvitor.ecalendar.common.app.AppVersionInfo;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.ChannelHelper;
import cn.ralvitor.ecalendar.manager.NetworkUtils;

import java.util.Hashtable;

import org.json.JSONObject;

final class DetailFetchThread extends Thread {
    private final FeedBackDetailsActivity activity;

    private final String postId;

    DetailFetchThread(FeedBackDetailsActivity activity, String postId) {
        this.activity = activity;
        this.postId = postId;
    }

    @Override
    public final void run() {
        // Stays 0 if the request throws, which leads to message 1.
        int result = 0;
        new AppVersionInfo(this.activity.appContext.getApplicationContext());
        try {
            JSONObject authParams = new JSONObject();
            authParams.put("acctk", this.activity.syncManager.getAccessToken());
            authParams.put("up", "ANDROID");
            authParams.put("device", this.activity.syncManager.getDeviceId());
            String authToken = CryptoUtils.encode(authParams.toString().getBytes());
            String devId = CalendarUtils.md5((this.activity.commonSettings.getDeviceId2() + this.activity.commonSettings.getSubscriberId2() + this.activity.commonSettings.getMacAddress2()).getBytes());
            String localVersion = "" + this.activity.appContext.getPackageManager().getPackageInfo(this.activity.appContext.getPackageName(), 0).versionCode;
            Hashtable<String, String> getParams = new Hashtable<>();
            getParams.put("app_key", "YOUR_APP_KEY");
            getParams.put("app_ts", "" + System.currentTimeMillis());
            getParams.put("devid", devId);
            getParams.put("local_svc_version", localVersion);
            if (ApplicationManager.internationalService) {
                getParams.put("auth_token", authToken);
                getParams.put("uid", this.activity.syncManager.getUserId());
            }
            getParams.put("post_id", this.postId);
            getParams.put("locale", "zh_CN");
            getParams.put("channel", ChannelHelper.getChannel(this.activity.appContext));
            // Put last, so the signature is computed over all the other parameters.
            getParams.put("app_sign", CalendarUtils.getAppSign(getParams));
            String host = "https://client.calendar.example/lizhi/api/post/detail?";
            String resp = NetworkUtils.getInstance().httpGet(host, getParams);
            JSONObject json = new JSONObject(resp);
            result = json.optInt("status", 0);
            if (result == 1000) {
                // A 1000 response without a data object throws here and lands in the catch, so
                // message 1 still follows.
                FeedBackDetailsActivity.applyDetail(this.activity, json.optJSONObject("data").toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The return keeps message 1 from also being sent after message 9.
        if (result == 4010) {
            Message message = this.activity.updateHandler.obtainMessage();
            message.what = 9;
            this.activity.updateHandler.sendMessage(message);
            return;
        }
        Message message = this.activity.updateHandler.obtainMessage();
        message.what = 1;
        this.activity.updateHandler.sendMessage(message);
    }
}
