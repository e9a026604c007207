/*
 * Binds or unbinds a third-party OAuth account for the signed-in user. bindAccount combines the
 * app's stored token, user id and device id from SyncPreferences with the provider's id and
 * tokens. It then sends them to a bind or replace endpoint chosen by isFirstBind and the
 * international-service flag, and OAuthBindCallback reports to bindCallback. unbindAccount sends a
 * fixed account type, and OAuthUnbindCallback reports to unbindCallback. Each callback must be set
 * before its method is called; otherwise that method does nothing.
 */
package cn.ralvitor.ecalendar.social;

import android.content.Context;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.gson.BindResponseBean;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.manager.ChannelHelper;
import cn.ralvitor.ecalendar.manager.RequestBuilder;
import cn.ralvitor.ecalendar.sync.SyncPreferences;

import java.util.Hashtable;

public final class OAuthBindManager extends BaseApi {

    /**
     * OAuthBindCallback reads this when the reply arrives; while it is null, bindAccount returns
     * at once.
     */
    ResultCallback bindCallback = null;
    ResultCallback unbindCallback = null;

    public final void setBindCallback(ResultCallback callback) {
        bindCallback = callback;
    }

    public final void bindAccount(Context context, String type, String openId, String accessToken,
            String refreshToken, boolean isFirstBind) {
        if (bindCallback == null) {
            return;
        }
        // onStart is the only lifecycle call made here; the result arrives later through
        // OAuthBindCallback.
        bindCallback.onStart();
        Hashtable<String, String> paramsMap = new Hashtable<>();
        SyncPreferences sp = SyncPreferences.getInstance(context);
        paramsMap.put("app_key", "YOUR_APP_KEY");
        paramsMap.put("channel", ChannelHelper.getChannel(context));
        // The app's own token and user id identify the account that the provider identity is
        // attached to.
        paramsMap.put("acctk", sp.getAccessToken());
        paramsMap.put("uid", sp.getUserId());
        paramsMap.put("up", "ANDROID");

        paramsMap.put("type", type);
        paramsMap.put("open_id", openId);
        paramsMap.put("access_token", accessToken);
        // The refreshToken argument is sent under the key token_secret.
        paramsMap.put("token_secret", refreshToken);
        paramsMap.put("device", sp.getDeviceId());
        String url;
        // There are four possible URLs. A first bind uses bind and a later bind uses replace, each
        // on the alternate or default host. For example, isFirstBind false with
        // internationalService true selects the alt-api replace URL.
        if (isFirstBind) {
            if (ApplicationManager.internationalService) {
                url = "https://alt-api.example/api/auth/oauth/bind?";
            } else {
                url = "https://api.example/api/auth/oauth/bind?";
            }
        } else {
            if (ApplicationManager.internationalService) {
                url = "https://alt-api.example/api/auth/oauth/replace?";
            } else {
                url = "https://api.example/api/auth/oauth/replace?";
            }
        }
        // Sent with getRequestNoSign, while unbindAccount uses getRequest.
        RequestBuilder.getRequestNoSign(context, url, paramsMap, BindResponseBean.class,
                new OAuthBindCallback(this, context));
    }

    public final void setUnbindCallback(ResultCallback callback) {
        unbindCallback = callback;
    }

    public final void unbindAccount(Context context) {
        if (unbindCallback == null) {
            return;
        }
        // Same order as binding: onStart first, then the request, whose reply is handled by
        // OAuthUnbindCallback.
        unbindCallback.onStart();
        Hashtable<String, String> paramsMap = new Hashtable<>();
        // The account type is fixed, and the URL is always the default host whatever
        // internationalService is.
        paramsMap.put("accountType", "WEIXIN");
        RequestBuilder.getRequest(context, "https://api.example/api/auth/oauth/unbind?", paramsMap,
                RespStatusResultBean.class, new OAuthUnbindCallback(this));
    }
}
