/*
 * Registers a device and user with the push service. register POSTs the device id, user id, app
 * key and a language code to the pns endpoint on the alternate or default host. PushAliasCallback
 * then reports the alias from the reply.
 */
package cn.ralvitor.ecalendar.social;

import android.content.Context;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.gson.PushAllasRegistResultBean;
import cn.ralvitor.ecalendar.manager.RequestBuilder;

import java.util.Hashtable;
import java.util.Locale;

public final class PushAliasRegister extends BaseApi {

    /**
     * resultCallback goes straight to PushAliasCallback, which calls it without a null check, so
     * it must be non-null.
     */
    public static void register(Context context, String devId, String userId, ResultCallback resultCallback) {

        Hashtable<String, String> paramsMap = new Hashtable<String, String>();
        paramsMap.put("devid", devId);
        paramsMap.put("uid", userId);
        paramsMap.put("app_key", "YOUR_APP_KEY");
        Locale locale = Locale.getDefault();
        // Only two codes are sent: a default language of "zh" sends zh, and any other language,
        // for example "fr" or "ja", sends en.
        paramsMap.put("lang", (locale.getLanguage().equals("zh")) ? "zh" : "en");
        String url;
        if (ApplicationManager.internationalService) {
            url = "https://alt-api.example/api/pns/register";
        } else {
            url = "https://api.example/api/pns/register";
        }
        // The last argument here is false, where the other posts in this package pass true.
        RequestBuilder.postRequest(context, url, paramsMap, PushAllasRegistResultBean.class,
                new PushAliasCallback(resultCallback), false);

    }
}
