/*
 * Sets the account password. setPassword first checks the password locally with
 * CalendarUtils.isValidPassword. It then POSTs it to the password-set endpoint on the alternate or
 * default host, and PasswordSetCallback reports the reply to callback.
 */
package cn.ralvitor.ecalendar.social;

import android.content.Context;

import cn.ralvitor.ecalendar.ApplicationManager;
import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.RequestBuilder;

import java.util.Hashtable;

public final class PasswordManager extends BaseApi {

    /**
     * PasswordSetCallback reads this when the reply arrives.
     */
    ResultCallback callback;

    public final void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public final void setPassword(Context context, String password) {
        // With no callback there is no request and no feedback.
        if (callback == null) {
            return;
        }
        // An invalid password fails at once with a locally built bean of status -1. Callers can
        // tell this apart from a server reply or from the null payload of a load error.
        if (!CalendarUtils.isValidPassword(password)) {
            RespStatusResultBean respBean = new RespStatusResultBean();
            respBean.status = -1;
            callback.onFailure(respBean);
            return;
        }
        Hashtable<String, String> paramsMap = new Hashtable<String, String>();
        paramsMap.put("password", password);
        String url;
        // internationalService selects the alt-api host; otherwise the default host is used.
        if (ApplicationManager.internationalService) {
            url = "https://alt-api.example/api/auth/password/set?";
        } else {
            url = "https://api.example/api/auth/password/set?";
        }
        RequestBuilder.postRequest(context, url, paramsMap, RespStatusResultBean.class,
                new PasswordSetCallback(this), true);
    }
}
