package cn.ralvitor.ecalendar.tools.share;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.manager.NetworkUtils;
import cn.ralvitor.ecalendar.sync.preferences.SinaTokenStore;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a Weibo status with the token SinaTokenActivity stored. Results go through ShareHandler:
 * 1000 success, 1010 no network, 20012 no token, 1005 refused by Weibo.
 */
public final class WeiboShare {
    private static WeiboShare instance;

    Context appContext;
    WeiboShareCallback callback;
    ProgressDialog progressDialog;
    private final Handler handler;

    private WeiboShare(Context context) {
        appContext = context;
        handler = new ShareHandler(this);
    }

    public static WeiboShare getInstance(Context context) {
        if (instance == null) {
            instance = new WeiboShare(context);
        }
        return instance;
    }

    public void setCallback(WeiboShareCallback callback) {
        this.callback = callback;
    }

    /**
     * Sends message (the link already in it) on a worker thread. The network image, when set, is
     * added as a link since the status API takes text only.
     */
    public void share(final String message, String channel, String localImage, final String netImage, String extra) {
        new Thread() {
            @Override
            public void run() {
                if (!NetworkUtils.isNetworkConnected(appContext)) {
                    handler.sendEmptyMessage(1010);
                    return;
                }
                String token = SinaTokenStore.getInstance(appContext).getTokenValues().get("Sina_access_token");
                if (TextUtils.isEmpty(token)) {
                    handler.sendEmptyMessage(20012);
                    return;
                }
                Hashtable<String, String> params = new Hashtable<>();
                params.put("access_token", token);
                params.put("status", TextUtils.isEmpty(netImage) ? message : message + " " + netImage);
                String reply = NetworkUtils.getInstance().httpPost("https://api.weibo.com/2/statuses/share.json", params);
                int what = 1005;
                try {
                    if (!TextUtils.isEmpty(reply) && new JSONObject(reply).has("id")) {
                        what = 1000;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                handler.sendMessage(handler.obtainMessage(what, 1111, 0));
            }
        }.start();
    }
}
