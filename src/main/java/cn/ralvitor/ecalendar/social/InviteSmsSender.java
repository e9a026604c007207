/*
 * Sends an SMS invite about one content item to one phone number as a POST request. The reply goes
 * through InviteSmsCallback to the listener set with setListener.
 */
package cn.ralvitor.ecalendar.social;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.gson.RespStatusResultBean;
import cn.ralvitor.ecalendar.manager.RequestBuilder;

import java.util.Hashtable;

import org.json.JSONArray;

public final class InviteSmsSender extends BaseApi {

    private Context context;
    /**
     * Read by InviteSmsCallback when the reply arrives, not when the request is sent.
     */
    InviteSmsListener listener;

    public InviteSmsSender(Context context) {
        this.context = context;
    }

    public final void setListener(InviteSmsListener listener) {
        this.listener = listener;
    }

    public final void sendInviteSms(String createUid, String contentId, String telephone) {
        // Without a listener nothing is sent, so setListener must be called first.
        if (listener == null) {
            return;
        }

        Hashtable<String, String> paramsMap = new Hashtable<String, String>();

        paramsMap.put("createUid", createUid);
        paramsMap.put("contentId", contentId);

        JSONArray jsonArray = new JSONArray();
        // The single number is sent as a one-element JSON array string under "tels".
        jsonArray.put(telephone);
        paramsMap.put("tels", jsonArray.toString());
        // InviteSmsCallback keeps this sender, so replacing the listener before the reply arrives
        // changes which listener is told.
        RequestBuilder.postRequest(context, "https://api.example/api/auth/invite/smsNotice?", paramsMap,
                RespStatusResultBean.class, new InviteSmsCallback(this), true);
    }
}
